/*
 * Handles a choice in the image source dialog: the album label opens a content picker for images,
 * and the camera label launches the camera. If camera permission is missing, it is requested
 * first. Choices are matched by label text against string resources, so the items array must hold
 * those same strings, and a label matching neither does nothing. Any exception is reported with
 * the cant_do toast.
 */
package com.quadevio.tosdex.createcard;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quadevio.tosdex.R;
import com.quadevio.tosdex.config.AppPaths;

import java.io.File;

class ImageSourceDialogListener implements
		DialogInterface.OnClickListener {

	public ImageSourceDialogListener(CreateCardActivity activity,String[] items){
		this.activity = activity;
		this.items = items;
	}

	private final CreateCardActivity activity;
	private final String[] items;


	@Override
	public void onClick(DialogInterface dialog, int item) {
		try{
			File path = new File(AppPaths.getTempPath(activity));
			// The temp folder is created before either branch runs, so it exists before an image
			// source is opened.
			if(!path.exists()) path.mkdirs();

			if(items[item].equalsIgnoreCase(activity.getString(R.string.album))){
				Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT,null);
				photoPickerIntent.setType("image/*");
				// Request code 0 tells this picker result apart when it reaches the activity.
				activity.startActivityForResult(photoPickerIntent, 0);
			}else if(items[item].equalsIgnoreCase(activity.getString(R.string.camera))){
				if(ContextCompat.checkSelfPermission(activity,Manifest.permission.CAMERA)!=PackageManager.PERMISSION_GRANTED){
					// When permission is missing, this branch does not launch the camera; it only
					// requests permission, with request code 100.
					ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.CAMERA},100);
				} else {
						activity.launchCamera();
				}
			}
		} catch(Exception e){
			Activity context = activity;
			Toast.makeText(context, context.getString(R.string.cant_do), Toast.LENGTH_LONG).show();
		}
	}

}
