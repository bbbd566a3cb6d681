/*
 * Holds one video's eight strings and carries them through a Parcel. writeToParcel writes the
 * fields in constructor order. The Parcel constructor passes eight reads straight to the main
 * constructor, so the read order and the write order must stay the same.
 */
package com.quadevio.tosdex.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video as parseVideos reads it from a detail reply. It travels to VideoPageFragment as the
 * "mVideo" argument.
 */
public class Video implements Parcelable {

	public String id;
	public String publishedAt;
	public String title;
	public String defaultThumbnailUrl;
	public String thumbnailUrl;
	public String viewCount;
	public String duration;
	public String channelTitle;

	public Video(String id, String publishedAt, String title, String defaultThumbnailUrl,
			String thumbnailUrl, String viewCount, String duration, String channelTitle) {

		this.id = id;
		this.publishedAt = publishedAt;
		this.title = title;
		this.defaultThumbnailUrl = defaultThumbnailUrl;
		this.thumbnailUrl = thumbnailUrl;
		this.viewCount = viewCount;
		this.duration = duration;
		this.channelTitle = channelTitle;
	}

	Video(Parcel in) {

		// Java evaluates arguments left to right, so the first read fills id and the eighth fills
		// channelTitle. A new field needs a read here and a write below at the same position.
		this(in.readString(), in.readString(), in.readString(), in.readString(),
				in.readString(), in.readString(), in.readString(), in.readString());
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(id);
		dest.writeString(publishedAt);
		dest.writeString(title);
		dest.writeString(defaultThumbnailUrl);
		dest.writeString(thumbnailUrl);
		dest.writeString(viewCount);
		dest.writeString(duration);
		dest.writeString(channelTitle);
	}

	/**
	 * createFromParcel rebuilds through the Parcel constructor; newArray only allocates an array
	 * of nulls of the given size.
	 */
	public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {

		@Override
		public Video createFromParcel(Parcel in) {

			return new Video(in);
		}

		@Override
		public Video[] newArray(int size) {

			return new Video[size];
		}
	};
}
