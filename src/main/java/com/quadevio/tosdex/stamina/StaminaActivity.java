/*
 * Tracks game stamina, which regains one point every 8 minutes, and shows when the target and the
 * maximum will be reached. It keeps one alarm, request code 100, set for the next notification or
 * auto refresh. refreshStamina derives the static stamina fields from the saved inputs and start
 * time. updateViews renders them, clears stale notify flags and calls
 * scheduleStaminaNotifications, which picks at most one alarm for AlarmService. The stamina
 * figures are static fields, so the service, the listeners and the refresh and root threads share
 * them with the activity.
 */
package com.quadevio.tosdex.stamina;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.quadevio.libs.log.AppLogger;
import com.quadevio.tosdex.MyApp;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.base.BaseActivity;
import com.quadevio.libs.image.ImageLoader;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The Class StaminaActivity.
 */
public class StaminaActivity extends BaseActivity {

    /**
     * Set from preferences or the game cache, then raised by refreshStamina for elapsed recharge;
     * it can exceed maxStamina if the stored value already does.
     */
    public static int currentStamina;

    public static int maxStamina;

    public static int targetStamina;

    /**
     * Recharge start in milliseconds; loadStaminaFromFiles converts the cache's seconds by
     * multiplying by 1000.
     */
    public static long lastStaminaRecharge;

    /**
     * Time of the latest refreshStamina call, in epoch milliseconds.
     */
    public static long now;

    public static int staminaToTarget;

    /**
     * Rewritten only while the target is still ahead, so it can hold an old value; updateViews
     * reads it only in that case.
     */
    public static int millisToTarget;

    public static int staminaToFull;

    public static int millisToFull;

    /**
     * Epoch milliseconds for the target alarm. 0 means the target is reached or its notification
     * is off, and updateViews sets -1 when the target is above max; any value of 0 or less means
     * no target alarm.
     */
    public static long targetNotifyTime;

    /**
     * Epoch milliseconds for the full alarm; 0 means already full or its notification is off.
     */
    public static long fullNotifyTime;

    /**
     * The stamina level from which recharging reaches targetStamina at the chosen day and hour,
     * clamped to the range 0 to targetStamina.
     */
    public static int staminaAtAlarm;

    protected static Process rootProcess;

    /**
     * Shell input stream; writeRootCommand returns false while this is null.
     */
    protected static DataOutputStream rootOutput;

    private TextView tipTimeTarget;

    private TextView tipDurationTarget;

    private TextView tipRemainingTarget;

    private TextView tipDurationFull;

    private TextView tipRemainingFull;

    private TextView tipTimeFull;

    private ImageView settingButton;

    FrameLayout maskFrame;

    LinearLayout settingLayout;

    EditText maxStaminaInput;

    EditText targetStaminaInput;

    EditText currentStaminaInput;

    ToggleButton rootToggle;

    ToggleButton autoToggle;

    private ToggleButton notifyTargetToggle;

    private ToggleButton notifyFullToggle;

    private ToggleButton vibrateToggle;

    private ToggleButton soundToggle;

    private Button okButton;

    Button startDaySpinner;

    Button startHourSpinner;

    private TextView tipStamina;

    /**
     * True only while updateViews rewrites the input fields.
     */
    boolean updating = false;

    private AdView adView;

    private Thread refreshThread;

    ImageLoader imageLoader;

    /**
     * Labels indexed by the saved spinner1 value, a day offset of 0 to 2 that refreshStamina adds
     * to today.
     */
    String[] dayOptions = {"今天", "明天", "後天"};
    /**
     * Labels indexed by spinner2, the hour of day from 0 to 23 used for the alarm estimate.
     */
    String[] hourOptions = {"0時", "1時", "2時", "3時", "4時", "5時", "6時", "7時", "8時", "9時", "10時", "11時", "12時", "13時", "14時", "15時", "16時", "17時", "18時", "19時", "20時", "21時", "22時", "23時"};
    /**
     * Registered in onCreate for ACTION_UPDATE_BUTTON and unregistered in onDestroy.
     */
    BroadcastReceiver receiver = new UpdateButtonReceiver(this);

    /**
     * Extract between.
     *
     * @param string the string
     * @param start the start
     * @param end the end
     * @return the text between start and end
     * @throws Exception if start is not found
     */
    public static String extractBetween(String string, String start, String end) throws Exception {
        // Returns the text after the first match of start, up to the next end. For "a<b>7</b>"
        // with "<b>" and "</b>" it returns "7". A missing end makes substring throw, which callers
        // also catch as Exception.
        int offset = string.indexOf(start);
        if (offset == -1) {
            throw new Exception();
        }
        offset += start.length();

        return string.substring(offset, string.indexOf(end, offset));
    }

    /**
     * Cancel alarm.
     *
     * @param id the request code
     */
    public static void cancelAlarm(int id) {
        // Builds a PendingIntent equal to scheduleAlarm's, with the same service and request code
        // (extras are not compared), so the alarm set under this id is cancelled.
        Intent intent = new Intent(MyApp.getInstance(), AlarmService.class);
        PendingIntent alarmIntent = PendingIntent.getService(MyApp.getInstance(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) MyApp.getInstance().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent);
    }

    /**
     * Schedule alarm.
     *
     * @param id the request code
     * @param title the title
     * @param message the message
     * @param time the trigger time
     */
    public static void scheduleAlarm(int id, String title, String message, long time) {

        Intent intent = new Intent(MyApp.getInstance(), AlarmService.class);
        intent.putExtra("eventId", id);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("time", time);
        // FLAG_UPDATE_CURRENT with the same request code reuses the existing PendingIntent and
        // replaces its extras. Setting an alarm for it replaces any earlier one, so each id holds
        // at most one alarm.
        PendingIntent alarmIntent = PendingIntent.getService(MyApp.getInstance(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) MyApp.getInstance().getSystemService(Context.ALARM_SERVICE);
        // Before KitKat, set is exact. From KitKat on, set may be deferred, so setExact is used.
        // From Marshmallow on, setExactAndAllowWhileIdle lets the alarm fire in Doze.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, alarmIntent);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, alarmIntent);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, alarmIntent);
        }
    }

    /**
     * Resume root if auto
     *
     * @param context the context
     */
    public static void resumeRootIfAuto(Context context) {
        SharedPreferences settingsLocal;
        settingsLocal = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // Starts the root sync only when both the root and the auto preferences are on;
        // AlarmService calls this after each event-100 alarm.
        if (settingsLocal.getBoolean("staminaRoot", false) && settingsLocal.getBoolean("staminaAuto", false)) {
            startRootLoop();
        }
    }

    /**
     * Write root command.
     *
     * @param command the command
     * @return true, if successful
     */
    public static boolean writeRootCommand(String command) {
        if (rootOutput == null) {
            return false;
        }

        try {
            // writeBytes sends one byte per char; the flush passes the command to the shell at
            // once.
            rootOutput.writeBytes(command);
            rootOutput.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // Reads stamina values from the game's cached preferences, falling back to the second file
    static boolean loadStaminaFromFiles(String folder, String file, String folder2, String file2)
    {
        // Reads the whole first file, takes the MH_CACHE_RUNTIME_USER_JSON string element, and
        // pulls currentStamina, maxStamina and lastStaminaRecharge from it. Each value ends at the
        // next "%2C%22" marker.
        File cacheFile = new File(folder, file);
        StringBuilder stringBuilder = new StringBuilder();
        String line = null;
        try {
            BufferedReader in = new BufferedReader(new FileReader(cacheFile));
            while ((line = in.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append('\n');
            }
            in.close();
            String jsonExtract = stringBuilder.toString();
            // The element is extracted again from the full text for each key, because each
            // extraction keeps only a substring.
            jsonExtract = extractBetween(jsonExtract, "<string name=\"MH_CACHE_RUNTIME_USER_JSON\">", "</string>");
            jsonExtract = extractBetween(jsonExtract, "currentStamina%22%3A", "%2C%22");
            currentStamina = Integer.valueOf(jsonExtract);
            jsonExtract = stringBuilder.toString();
            jsonExtract = extractBetween(jsonExtract, "<string name=\"MH_CACHE_RUNTIME_USER_JSON\">", "</string>");
            jsonExtract = extractBetween(jsonExtract, "maxStamina%22%3A", "%2C%22");
            maxStamina = Integer.valueOf(jsonExtract);
            jsonExtract = stringBuilder.toString();
            jsonExtract = extractBetween(jsonExtract, "<string name=\"MH_CACHE_RUNTIME_USER_JSON\">", "</string>");
            jsonExtract = extractBetween(jsonExtract, "lastStaminaRecharge%22%3A", "%2C%22");
            lastStaminaRecharge = Long.valueOf(jsonExtract);
            // Converts the cached seconds to milliseconds.
            lastStaminaRecharge *= 1000L;
        } catch (Exception e) {
            cacheFile = new File(folder2, file2);
            stringBuilder = new StringBuilder();
            line = null;
            try {
                BufferedReader in = new BufferedReader(new FileReader(cacheFile));
                while ((line = in.readLine()) != null) {
                    stringBuilder.append(line);
                    stringBuilder.append('\n');
                }
                in.close();
                String jsonExtract = stringBuilder.toString();
                jsonExtract = extractBetween(jsonExtract, "<string name=\"MH_CACHE_RUNTIME_USER_JSON\">", "</string>");
                jsonExtract = extractBetween(jsonExtract, "currentStamina%22%3A", "%2C%22");
                currentStamina = Integer.valueOf(jsonExtract);
                jsonExtract = stringBuilder.toString();
                jsonExtract = extractBetween(jsonExtract, "<string name=\"MH_CACHE_RUNTIME_USER_JSON\">", "</string>");
                jsonExtract = extractBetween(jsonExtract, "maxStamina%22%3A", "%2C%22");
                maxStamina = Integer.valueOf(jsonExtract);
                jsonExtract = stringBuilder.toString();
                jsonExtract = extractBetween(jsonExtract, "<string name=\"MH_CACHE_RUNTIME_USER_JSON\">", "</string>");
                jsonExtract = extractBetween(jsonExtract, "lastStaminaRecharge%22%3A", "%2C%22");
                lastStaminaRecharge = Long.valueOf(jsonExtract);
                lastStaminaRecharge *= 1000L;
            } catch (Exception e2) {
                // Returns false only when both files fail; true means one file supplied all three
                // fields.
                return false;
            }
        }
        return true;
    }

    /**
     * Refresh stamina
     *
     * @return true, if successful
     */
    public static boolean refreshStamina() {
        SharedPreferences settingsLocal = MyApp.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE);
        Calendar c = Calendar.getInstance();
        // now also anchors the notify-time calculations below.
        now = c.getTimeInMillis();
        String s;
        try {
            // The inputs are stored as strings. A non-numeric value returns false, leaving the
            // statics partly updated, and StaminaUpdateRunnable then skips updateViews.
            s = settingsLocal.getString("current", "0");
            currentStamina = Integer.valueOf(s);
            s = settingsLocal.getString("max", "200");
            maxStamina = Integer.valueOf(s);
            s = settingsLocal.getString("target", "100");
            targetStamina = Integer.valueOf(s);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        // Without a saved start time, the start is now, so duration is 0 and no stamina is added.
        lastStaminaRecharge = settingsLocal.getLong("startTime", now);
        // One stamina point recharges every 8 minutes
        long duration = now - lastStaminaRecharge;
        // Adds whole 8-minute periods, capped at max; a current value already above max is left as
        // it is. Example: current 50, max 200 and 20 minutes elapsed give 1,200,000 ms, which is 2
        // periods, so current becomes 52.
        if (currentStamina + duration / 1000 / 60 / 8 > maxStamina) {
            if (currentStamina <= maxStamina) {
                currentStamina = maxStamina;
            }
        } else {
            currentStamina += duration / 1000 / 60 / 8;
        }

        // Check stamina target status
        staminaToTarget = targetStamina - currentStamina;
        if (staminaToTarget <= 0) {
            targetNotifyTime = 0;
        } else {
            // Remaining points times 8 minutes, minus the part of the current period already
            // elapsed, plus 2 seconds so the alarm fires after the point lands. With target 100 in
            // the example: 48 × 480,000 − 240,000 + 2,000 = 22,802,000 ms.
            millisToTarget = staminaToTarget * 8 * 60 * 1000 - (int) (duration % (8 * 60 * 1000)) + 2000;
            targetNotifyTime = now + millisToTarget;
        }

        // Check stamina full status
        staminaToFull = maxStamina - currentStamina;
        if (staminaToFull <= 0) {
            fullNotifyTime = 0;
        } else {
            // The same formula toward max: 148 × 480,000 − 240,000 + 2,000 = 70,802,000 ms.
            millisToFull = staminaToFull * 8 * 60 * 1000 - (int) (duration % (8 * 60 * 1000)) + 2000;
            fullNotifyTime = now + millisToFull;
        }

        // Calculate stamina at alarm.
        Calendar cAlarm = Calendar.getInstance();
        // The alarm moment is today plus spinner1 days, at spinner2 o'clock with minute and second
        // set to zero.
        cAlarm.add(Calendar.DATE, settingsLocal.getInt("spinner1", 0));
        cAlarm.set(Calendar.HOUR_OF_DAY, settingsLocal.getInt("spinner2", 0));
        cAlarm.set(Calendar.MINUTE, 0);
        cAlarm.set(Calendar.SECOND, 0);
        long millisAlarm = cAlarm.getTimeInMillis() - now;
        // Subtracts from the target the whole periods until that moment. Example: an alarm 4 hours
        // ahead is 30 periods, so target 100 gives 70. A moment already past gives a negative
        // count and clamps to the target.
        staminaAtAlarm = targetStamina - (int)(millisAlarm / 8 / 60 / 1000);
        if (staminaAtAlarm < 0)
        {
            staminaAtAlarm = 0;
        }
        else if (staminaAtAlarm > targetStamina)
        {
            staminaAtAlarm = targetStamina;
        }
        return true;
    }

    /**
     * Start root loop.
     */
    public static void startRootLoop() {
        // Each call starts a new PrefsSyncThread; onResume and resumeRootIfAuto both call this.
        PrefsSyncThread thread = new PrefsSyncThread();
        thread.start();
    }

    public static void scheduleStaminaNotifications() {
        // Set and schedule stamina alarms
        SharedPreferences settingsLocal = MyApp.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE);
        // Uses the notify times left by refreshStamina and updateViews, so it must run after them.
        // A disabled toggle zeroes the shared static itself.
        if (!settingsLocal.getBoolean("staminaNotifyTarget", false)) {
            StaminaActivity.targetNotifyTime = 0;
        }

        if (!settingsLocal.getBoolean("staminaNotifyFull", false)) {
            StaminaActivity.fullNotifyTime = 0;
        }

        // Auto refresh 30 minutes from now
        long autoRefreshTime = Calendar.getInstance().getTimeInMillis();
        // The auto refresh is 30 minutes ahead, or 0 when auto mode is off, and 0 puts no limit on
        // the alarms below.
        autoRefreshTime += 1000 * 60 * 30;
        if (!settingsLocal.getBoolean("staminaAuto", false)) {
            autoRefreshTime = 0;
        }

        // Notify Full :: Show NTFY 100
        if (StaminaActivity.fullNotifyTime > 0 && (StaminaActivity.fullNotifyTime <= StaminaActivity.targetNotifyTime || StaminaActivity.targetNotifyTime <= 0)) {
            if (StaminaActivity.fullNotifyTime <= autoRefreshTime || autoRefreshTime == 0) {
                String title = "體力已滿(" + settingsLocal.getString("max", "200") + ")";
                StaminaActivity.scheduleAlarm(100, title, "點我直接開啟神魔之塔！", StaminaActivity.fullNotifyTime);
                return;
            }
        }
        // Notify Target :: Show NTFY 100
        if (StaminaActivity.targetNotifyTime > 0 && (StaminaActivity.targetNotifyTime <= autoRefreshTime || autoRefreshTime == 0)) {
            String title = "已達目標體力" + settingsLocal.getString("target", "100");
            StaminaActivity.scheduleAlarm(100, title, "點我直接開啟神魔之塔！", StaminaActivity.targetNotifyTime);
            return;
        }
        // Otherwise schedule the auto refresh, or cancel the alarm
        if (autoRefreshTime > 0) {
            StaminaActivity.scheduleAlarm(100, "AUTO", "AUTO", autoRefreshTime);
        } else {
            StaminaActivity.cancelAlarm(100);
        }
    }
    
    /**
     * Turns off a notify preference whose event has no future time while auto mode is off. If the
     * toggle was checked, setChecked runs its listener, which saves false again and reschedules.
     */
    private void syncNotifyFlags()
    {
        // sync notifyTarget
        if (settings.getBoolean("staminaNotifyTarget", false) && targetNotifyTime <= 0 && settings.getBoolean("staminaAuto", false) != true) {
            // set NotifyTarget = false
            settings.edit().putBoolean("staminaNotifyTarget", false).commit();
            notifyTargetToggle.setChecked(settings.getBoolean("staminaNotifyTarget", false));
        }
        // sync notifyFull
        if (settings.getBoolean("staminaNotifyFull", false) && fullNotifyTime <= 0 && settings.getBoolean("staminaAuto", false) != true) {
            // set NotifyFull = false
            settings.edit().putBoolean("staminaNotifyFull", false).commit();
            notifyFullToggle.setChecked(settings.getBoolean("staminaNotifyFull", false));
        }
    }

    /**
     * Bind listeners.
     */
    private void bindListeners()
    {
        AppLogger.logEnter(studioName);

        // Listeners are attached after initViews has restored the saved texts and toggle states,
        // so restoring them triggers no saves or rescheduling.
        settingButton.setOnClickListener(new ToggleVisibilityListener(this));

        currentStaminaInput.addTextChangedListener(new CurrentTextWatcher(this));

        maxStaminaInput.addTextChangedListener(new MaxTextWatcher(this));

        targetStaminaInput.addTextChangedListener(new TargetTextWatcher(this));

        startDaySpinner.setOnClickListener(new Spinner1DialogListener(this));

        startHourSpinner.setOnClickListener(new Spinner2DialogListener(this));

        rootToggle.setOnCheckedChangeListener(new RootCheckListener(this));

        autoToggle.setOnCheckedChangeListener(new AutoToggleListener(this));

        notifyTargetToggle.setOnCheckedChangeListener(new NotifyTargetListener(this));

        notifyFullToggle.setOnCheckedChangeListener(new NotifyFullListener(this));

        vibrateToggle.setOnCheckedChangeListener(new VibrateListener(this));

        soundToggle.setOnCheckedChangeListener(new SoundCheckListener(this));

        okButton.setOnClickListener(new HideViewsClickListener(this));

    }

    /**
     * Inits the views.
     */
    private void initViews()
    {
        AppLogger.logEnter(studioName);

        setContentView(R.layout.stamina);

        // Init Ads
        MobileAds.initialize(this, new AdInitListener(this));
        // The banner loads one request here; onDestroy destroys the view.
        this.adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        settingButton = findViewById(R.id.imageViewSetting);
        currentStaminaInput = findViewById(R.id.editTextCurrentStamina);
        maxStaminaInput = findViewById(R.id.editTextMaxStamina);
        targetStaminaInput = findViewById(R.id.editTextTargetStamina);
        // The inputs get their saved strings before any text watcher is bound.
        String defMaxStamina = settings.getString("max", "200");
        maxStaminaInput.setText(defMaxStamina);
        String defTargetStamina = settings.getString("target", "100");
        targetStaminaInput.setText(defTargetStamina);
        String defCurrentStamina = settings.getString("current", "0");
        currentStaminaInput.setText(defCurrentStamina);

        tipRemainingTarget = findViewById(R.id.textViewTip_1_1);
        tipDurationTarget = findViewById(R.id.textViewTip_1_2);
        tipTimeTarget = findViewById(R.id.textViewTip_1_3);
        tipRemainingFull = findViewById(R.id.textViewTip_2_1);
        tipDurationFull = findViewById(R.id.textViewTip_2_2);
        tipTimeFull = findViewById(R.id.textViewTip_2_3);
        startDaySpinner = findViewById(R.id.spinner1);
        startHourSpinner = findViewById(R.id.spinner2);
        tipStamina = findViewById(R.id.textViewTip_3);
        maskFrame = findViewById(R.id.frameLayoutMask);
        settingLayout = findViewById(R.id.linearLayoutSetting);
        rootToggle = findViewById(R.id.toggleButtonRoot);
        autoToggle = findViewById(R.id.toggleButtonAuto);
        notifyTargetToggle = findViewById(R.id.toggleButtonNotifyTarget);
        notifyFullToggle = findViewById(R.id.toggleButtonNotifyFull);
        vibrateToggle = findViewById(R.id.toggleButtonVibrate);
        soundToggle = findViewById(R.id.toggleButtonSound);
        okButton = findViewById(R.id.buttonOk);
        // Toggle states come from preferences here, before bindListeners attaches their listeners.
        loadSettingsToViews();
    }

    /**
     * Start refresh thread.
     */
    private void startRefreshThread() {
        // A new thread is made each time, because onPause interrupts the old one and drops it.
        refreshThread = new TickerThread(this);
        refreshThread.start();
    }

    /**
     * Update views
     *
     */
    final void updateViews() {
        // Called after refreshStamina succeeds. It renders the statics, then syncs the notify
        // flags and reschedules, so each refresh keeps alarm 100 current.
        updating = true;
        boolean isRooted = settings.getBoolean("staminaRoot", false);
        // In root mode, current and max cannot be edited by the user.
        maxStaminaInput.setEnabled(!isRooted);
        currentStaminaInput.setEnabled(!isRooted);
        // Text is replaced only when it differs, since each setText runs the field's text
        // watchers.
        if (!maxStaminaInput.getText().toString().equalsIgnoreCase(Integer.toString(maxStamina))) {
            maxStaminaInput.setText(Integer.toString(maxStamina));
        }

        if (!targetStaminaInput.getText().toString().equalsIgnoreCase(Integer.toString(targetStamina))) {
            targetStaminaInput.setText(Integer.toString(targetStamina));
        }

        if (!currentStaminaInput.getText().toString().equalsIgnoreCase(Integer.toString(currentStamina))) {
            currentStaminaInput.setText(Integer.toString(currentStamina));
        }
        SimpleDateFormat df = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
        DecimalFormat decimalFormat = new DecimalFormat("#0");

        // A target at or below current shows "now" and clears the target time.
        if (staminaToTarget <= 0) {
            tipRemainingTarget.setText("0");
            tipDurationTarget.setText("0");
            tipTimeTarget.setText("現在");
            targetNotifyTime = 0;
        } else if (targetStamina<=maxStamina){
            // The duration is split into hours, minutes and seconds: 22,802,000 ms gives 6, 20 and
            // 2.
            tipRemainingTarget.setText(Integer.toString(staminaToTarget));
            tipDurationTarget.setText(decimalFormat.format(millisToTarget / 1000 / 60 / 60) + "小時 " + decimalFormat.format(millisToTarget / 1000 / 60 % 60) + "分 " + decimalFormat.format(millisToTarget / 1000 % 60) + "秒");
            tipTimeTarget.setText(df.format(targetNotifyTime));
        } else {
            // A target above max can never be reached; targetNotifyTime -1 keeps the scheduler
            // from using it.
            tipRemainingTarget.setText(Integer.toString(staminaToTarget));
            tipDurationTarget.setText("?? (體力上限不足)");
            tipTimeTarget.setText("?? (體力上限不足)");
            targetNotifyTime = -1;
        }

        if (staminaToFull <= 0) {
            tipRemainingFull.setText("0");
            tipDurationFull.setText("0");
            tipTimeFull.setText("現在");
            fullNotifyTime = 0;
        } else {
            tipRemainingFull.setText(Integer.toString(staminaToFull));
            tipDurationFull.setText(decimalFormat.format(millisToFull / 1000 / 60 / 60) + "小時 " + decimalFormat.format(millisToFull / 1000 / 60 % 60) + "分 " + decimalFormat.format(millisToFull / 1000 % 60) + "秒");
            tipTimeFull.setText(df.format(fullNotifyTime));
        }
        // updating is cleared before the flag sync, whose setChecked calls can run listeners.
        updating = false;
        syncNotifyFlags();
        scheduleStaminaNotifications();
        tipStamina.setText(Integer.toString(staminaAtAlarm));
    }

    final void loadSettingsToViews() {
        // The saved spinner values index the label arrays, so they must stay within 0 to 2 and 0
        // to 23.
        startDaySpinner.setText(dayOptions[settings.getInt("spinner1", 0)]);
        startHourSpinner.setText(hourOptions[settings.getInt("spinner2", 0)]);
        rootToggle.setChecked(settings.getBoolean("staminaRoot", false));
        autoToggle.setChecked(settings.getBoolean("staminaAuto", false));
        notifyTargetToggle.setChecked(settings.getBoolean("staminaNotifyTarget", false));
        notifyFullToggle.setChecked(settings.getBoolean("staminaNotifyFull", false));
        vibrateToggle.setChecked(settings.getBoolean("staminaVibrate", false));
        soundToggle.setChecked(settings.getBoolean("staminaSound", false));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exitOnBack = false;

        imageLoader = new ImageLoader(this, -1);

        // Seeds defaults only for missing or empty entries; they match the fallbacks in
        // refreshStamina.
        if (settings.getString("max", "").length() == 0) settings.edit().putString("max", "200").commit();
        if (settings.getString("target", "").length() == 0) settings.edit().putString("target", "100").commit();
        if (settings.getString("current", "").length() == 0) settings.edit().putString("current", "0").commit();
        // -1 marks a spinner entry that has never been saved.
        if (settings.getInt("spinner1", -1) == -1)  settings.edit().putInt("spinner1", 0).commit();
        if (settings.getInt("spinner2", -1) == -1)  settings.edit().putInt("spinner2", 0).commit();

        // The views must exist before bindListeners attaches to them.
        initViews();
        bindListeners();

        IntentFilter filter = new IntentFilter("ACTION_UPDATE_BUTTON");
        // Receives ACTION_UPDATE_BUTTON from AlarmService. It is unregistered in onDestroy.
        // Targeting Android 14, a receiver of app broadcasts must say it is not exported (flag from 13).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else registerReceiver(receiver, filter);

    }

    @Override
    protected void onDestroy()
    {
        // Pairs with the registration in onCreate.
        unregisterReceiver(receiver);
        if (adView != null)
        {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the refresh thread while the activity is paused; onResume starts a fresh one.
        if (refreshThread != null) {
            if (refreshThread.isAlive()) {
                refreshThread.interrupt();
            }
            refreshThread = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.gc();
        // Root mode restarts the sync thread on every resume, whether or not auto mode is on.
        if (settings.getBoolean("staminaRoot", false)) {
            startRootLoop();
        }
        if (refreshThread == null || !refreshThread.isAlive()) {
            startRefreshThread();
        }
    }
}
