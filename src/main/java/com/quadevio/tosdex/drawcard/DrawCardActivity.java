/*
 * Runs the card-draw screen over the lock screen. It picks a random card, builds a layered 2:3
 * layout of frames, icons and light strips, and plays the entry, light-sweep and blinking
 * animations. onCreate builds the views, wires the touch listener, queues sound loading and skins
 * the card views for the drawn card. onResume plays the entry motion once, then restarts the
 * looping lights on every resume; onPause cancels them. Package helper runnables read and write
 * the package-private fields, such as touchEnabled, soundPool and the reveal views, and
 * ShowCardTask ends the flow through openShowCard and finish.
 */
package com.quadevio.tosdex.drawcard;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadevio.libs.log.AppLogger;
import com.quadevio.libs.weight.LayoutScaler;
import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.base.BaseActivity;
import com.quadevio.tosdex.config.AppPaths;
import com.quadevio.tosdex.showcard.ShowCardActivity;
import com.quadevio.libs.image.ImageLoader;

import java.util.ArrayList;

public class DrawCardActivity extends BaseActivity {
    /**
     * Fraction of its own height that the card stops short by on entry, since it slides from -1 to
     * -0.2. It also scales the icon spin start angles by 1 - 0.2 = 0.8.
     */
    static float OFFSET_RATIO = 0.2f;
    private RelativeLayout rootLayout;
    private ImageView bottomImage;
    private RelativeLayout lightLayout;
    ImageView rotatingIconTopLeft;
    ImageView iconRightUpper;
    ImageView iconRightLower;
    ImageView iconRightBottom;
    ImageView iconCenterBottom;
    /**
     * Holds the old and new card images. Its touch listener handles the flip, and the entry slide
     * moves it.
     */
    RelativeLayout cardLayout;
    RelativeLayout lightLayoutRight;
    RelativeLayout lightLayoutCenter;
    /** 低光 */
    private ImageView lightImage1;
    /** 高光 */
    private ImageView lightImage2;
    ImageView iconLeftUpper;
    ImageView iconLeftLower;
    /**
     * Start angles for the entry spins. Both start at 0, so the first onResume always sets them
     * before it builds the rotations.
     */
    float firstRotation = 0.0f;
    float thirdRotation = 0.0f;
    ImageLoader imageLoader;
    /**
     * Limits the entry slide, spins and beeps to the first onResume. Later resumes only restart
     * the light loops.
     */
    private boolean firstResume = true;
    /** 翻牌动画速度（动画时长的除数） */
    int animationSpeed = 1;
    float touchDownY;
    float lastDragY;
    float lastTickY;
    /**
     * Allows up to 4 simultaneous streams on the music stream. It lives as long as the activity
     * and is released in onDestroy.
     */
    SoundPool soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
    /**
     * SoundLoadTask fills in these sample IDs after onCreate returns; until then they read 0.
     */
    int getCardSoundId;
    /** 嘀嘀音效 */
    int didiSoundId;
    /** 翻牌音效 */
    int pickSoundId;
    /**
     * Size of the 2:3 content area that buildLayout computes and hands to LayoutScaler.
     */
    int contentHeight;
    int contentWidth;
    LayoutScaler layoutHelper;
    /** 是否可翻牌 */
    boolean touchEnabled = true;
    /**
     * Chosen at random in onCreate and passed to ShowCardActivity.
     */
    private Card drawnCard;
    private ImageView cardOldImage;
    ImageView cardNewImage;
    ImageView cardImage;
    private ImageView cardFace;
    /**
     * Near-black layer that holds cardFace and bonusImage. It stays invisible until RevealFadeTask
     * shows it.
     */
    RelativeLayout backLayer;
    private ImageView bonusImage;
    /**
     * Light-gray full-area cover inside revealLayout, drawn above cardImage. buildLayout makes it
     * transparent, and RevealFadeTask fades it from 1 to 0.
     */
    ImageView overlayImage;
    /**
     * Holds the reveal views. A zero-length translate in buildLayout parks it one full height
     * below its slot.
     */
    RelativeLayout revealLayout;

    private void setupTouchListener() {
        // 触摸监听（响应翻牌）
        AppLogger.logEnter(studioName);
        // Must run after buildLayout, because cardLayout only exists once the layout is built.
        cardLayout.setOnTouchListener(new DrawCardTouchListener(this));
    }

    /**
     * Computes a 2:3 content area from the screen, then adds views in back-to-front order, since
     * each later addView draws on top. The order is background, card, frame tops, light strips,
     * counters, icons, meter plates, blinking lights, and finally the reveal stack.
     */
    private void buildLayout() {
        AppLogger.logEnter(studioName);
        // 获取主显示器的宽度和高度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float width = dm.widthPixels;
        float height = dm.heightPixels;
        // 状态栏高度
        int statusBarHeight = 0;
        // Looks up the platform status bar height resource by name. When the lookup fails the
        // height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        float density = getResources().getDisplayMetrics().density;
        // 扣除状态栏高度（为0或超过25dp时按25dp计）
        float usableHeight = height - ((statusBarHeight == 0 || statusBarHeight > ((int) (25 * density))) ? ((int) (25 * density)) : statusBarHeight);
        // 获取实际长宽比例
        float screenRatio = usableHeight / width;
        // 长宽比不小于1.5时，高度按宽度的1.5倍计算
        if (screenRatio >= 1.5f){
            // 1848 / 1080 ≈ 1.71, so that screen takes this branch and gets a 1080 × 1620 area,
            // with the height trimmed to the 2:3 shape.
            contentHeight = (int) (width * 1.5f);
            contentWidth = (int) width;
        }
        // 长宽比小于1.5时，宽度按可用高度计算
        else{
            // For example, width 1920 with 1150 usable height gives a ratio of 0.6. This branch
            // then uses 1150 for height and 766 for width.
            contentHeight = (int) usableHeight;
            contentWidth = (int) (usableHeight / 1.5f);
        }
        // Creates rootLayout, so every findViewById and addView below depends on this call coming
        // first.
        setContentView(R.layout.lock_screen);
        rootLayout = findViewById(R.id.relativeLayoutRoot);
        layoutHelper = new LayoutScaler(this, rootLayout, contentWidth, contentHeight);
        // 底框背景
        bottomImage = layoutHelper.createScaledImageView(0, 0, 1, 1, R.drawable.bottom, -1, ImageView.ScaleType.FIT_XY);
        rootLayout.addView(bottomImage);
        // 卡牌抽取动画
        cardLayout = layoutHelper.createRelativeLayout(0.222f, 0, 0.556f, 1);
        rootLayout.addView(cardLayout);
        // 卡牌发放旧图
        cardOldImage = layoutHelper.createScaledImageView(0, 0, 0.556f, 0.55f, R.drawable.card_old, -1,
                ImageView.ScaleType.FIT_XY);
        cardLayout.addView(cardOldImage);
        // 卡牌发放新图
        cardNewImage = layoutHelper.createScaledImageView(0, 0, 0.556f, 0.55f, -1, -1, ImageView.ScaleType.FIT_XY);
        cardLayout.addView(cardNewImage);
        // 发放框顶部（左）
        ImageView top01_l = layoutHelper.createScaledImageView(0.29f, 0, 0.10375f, 0.39583333f, R.drawable.top1_l, -1,
                ImageView.ScaleType.FIT_XY);
        rootLayout.addView(top01_l);
        // 发放框顶部（右）
        ImageView top01_r = layoutHelper.createScaledImageView(0.61f, 0, 0.0975f, 0.39583333f, R.drawable.top1_r, -1,
                ImageView.ScaleType.FIT_XY);
        rootLayout.addView(top01_r);
        // 高光层（顶端）
        lightLayout = layoutHelper.createRelativeLayout(0, 0, 1, 1);
        rootLayout.addView(lightLayout);
        // 高光效果（上左）
        ImageView lightImage00 = layoutHelper.createScaledImageView(0, 0, 0.20625f, 0.127f, R.drawable.light00, -1,
                ImageView.ScaleType.FIT_XY);
        lightLayout.addView(lightImage00);
        // 高光效果（上右）
        ImageView lightImage01 = layoutHelper.createScaledImageView(0.79375f, 0, 0.20625f, 0.127f, R.drawable.light00, -1,
                ImageView.ScaleType.FIT_XY);
        lightLayout.addView(lightImage01);
        // 高光层（上部）
        lightLayoutRight = layoutHelper.createRelativeLayout(0, 0, 1, 1);
        rootLayout.addView(lightLayoutRight);
        // 高光效果（上部左）
        ImageView lightImage02 = layoutHelper.createScaledImageView(0.20625f, 0, 0.11625f, 0.127f, R.drawable.light00, -1,
                ImageView.ScaleType.FIT_XY);
        lightLayoutRight.addView(lightImage02);
        // 高光效果（上部右）
        ImageView lightImage03 = layoutHelper.createScaledImageView(0.6775f, 0, 0.11625f, 0.127f, R.drawable.light00, -1,
                ImageView.ScaleType.FIT_XY);
        lightLayoutRight.addView(lightImage03);
        // 高光层（中部）
        RelativeLayout lightLayoutBottom = layoutHelper.createRelativeLayout(0, 0.165f, 1, 0.2317f);
        rootLayout.addView(lightLayoutBottom);
        lightLayoutCenter = layoutHelper.createRelativeLayout(0, 0, 1, 0.2317f);
        lightLayoutBottom.addView(lightLayoutCenter);
        // 高光效果（中部左）
        ImageView lightImage04 = layoutHelper.createScaledImageView(0.3725f, 0, 0.01375f, 0.127f, R.drawable.light00, -1,
                ImageView.ScaleType.FIT_XY);
        lightLayoutCenter.addView(lightImage04);
        // 高光效果（中部右）
        ImageView lightImage05 = layoutHelper.createScaledImageView(0.61375f, 0, 0.01375f, 0.127f, R.drawable.light00, -1,
                ImageView.ScaleType.FIT_XY);
        lightLayoutCenter.addView(lightImage05);
        // 计数板（左上）
        ImageView top02_1 = layoutHelper.createScaledImageView(0.10625f, 0.10916667f, 0.18375f, 0.1775f, R.drawable.top2_1, -1,
                ImageView.ScaleType.FIT_XY);
        rootLayout.addView(top02_1);
        // 计数板（右上）
        ImageView top02_2 = layoutHelper.createScaledImageView(0.76f, 0.0075f, 0.13625f, 0.1175f, R.drawable.top2_2, -1,
                ImageView.ScaleType.FIT_XY);
        rootLayout.addView(top02_2);
        // 计数板（右下）
        ImageView top02_3 = layoutHelper.createScaledImageView(0.80625f, 0.24666667f, 0.16125f, 0.22f, R.drawable.top2_3, -1,
                ImageView.ScaleType.FIT_XY);
        rootLayout.addView(top02_3);
        // 旋转图标（左上）
        rotatingIconTopLeft = layoutHelper.createScaledImageView(0.20375f, 0.12666667f, 0.0925f, 0.061666667f, R.drawable.icon_type2,
                -1, ImageView.ScaleType.FIT_XY);
        rootLayout.addView(rotatingIconTopLeft);
        // 图标左下
        iconLeftLower = layoutHelper.createScaledImageView(0.15875f, 0.15416667f, 0.1775f, 0.11833333f, R.drawable.icon_type2, -1,
                ImageView.ScaleType.FIT_XY);
        rootLayout.addView(iconLeftLower);
        // 图标左上
        iconLeftUpper = layoutHelper.createScaledImageView(0.12375f, 0.08583333f, 0.1775f, 0.11833333f, R.drawable.icon_type1, -1,
                ImageView.ScaleType.FIT_XY);
        rootLayout.addView(iconLeftUpper);
        // 图标右上
        iconRightUpper = layoutHelper.createScaledImageView(0.69f, -0.045f, 0.1775f, 0.11833333f, R.drawable.icon_type3, -1,
                ImageView.ScaleType.FIT_XY);
        rootLayout.addView(iconRightUpper);
        // 图标右中
        iconRightLower = layoutHelper.createScaledImageView(0.775f, 0.034166668f, 0.1775f, 0.11833333f, R.drawable.icon_type1, -1,
                ImageView.ScaleType.FIT_XY);
        rootLayout.addView(iconRightLower);
        // 图标右下
        iconRightBottom = layoutHelper.createScaledImageView(0.79625f, 0.24833333f, 0.1775f, 0.11833333f, R.drawable.icon_type3, -1,
                ImageView.ScaleType.FIT_XY);
        rootLayout.addView(iconRightBottom);
        // 图标底部
        FrameLayout layoutIconCenterBottom = layoutHelper.createFrameLayout(0.85625f, 0.34333333f, 0.1775f, 0.11833333f);
        rootLayout.addView(layoutIconCenterBottom);
        iconCenterBottom = layoutHelper.createScaledImageView(0, 0, 0.1775f, 0.11833333f, R.drawable.icon_type2, -1,
                ImageView.ScaleType.FIT_XY);
        layoutIconCenterBottom.addView(iconCenterBottom);
        // 計量板（左）
        ImageView top03_l = layoutHelper.createScaledImageView(0, 0, 0.42625f, 1, R.drawable.top3_l, -1,
                ImageView.ScaleType.FIT_XY);
        rootLayout.addView(top03_l);
        // 計量板（右）
        ImageView top03_r = layoutHelper.createScaledImageView(0.57125f, 0, 0.43f, 1, R.drawable.top3_r, -1, 
                ImageView.ScaleType.FIT_XY);
        rootLayout.addView(top03_r);
        // 高光（低光）
        lightImage1 = layoutHelper.createScaledImageView(0.10625f, 0.30916667f, 0.08f, 0.043333333f, R.drawable.top2_light1, -1,
                ImageView.ScaleType.FIT_XY);
        rootLayout.addView(lightImage1);
        // 高光（高光）
        lightImage2 = layoutHelper.createScaledImageView(0.10625f, 0.30166668f, 0.09625f, 0.05f, R.drawable.top2_light2, -1,
                ImageView.ScaleType.FIT_XY);
        rootLayout.addView(lightImage2);
        // 抽卡表现动画主框
        revealLayout = layoutHelper.createRelativeLayout(0,0,1,1);
        rootLayout.addView(revealLayout);
        // 卡牌效果展示动画 背面相关
        backLayer = layoutHelper.createRelativeLayout(0,0,1,1);
        backLayer.setVisibility(View.INVISIBLE);
        backLayer.setBackgroundColor(Color.rgb(9, 8, 6));
        revealLayout.addView(backLayer);
        // 卡牌正面
        cardFace = layoutHelper.createScaledImageView(0,0,1,0.58f,-1,-1, ImageView.ScaleType.CENTER_CROP);
        backLayer.addView(cardFace);
        // 卡牌效果
        bonusImage = layoutHelper.createScaledImageView(0,0.58f,1,0.42f,-1,-1, ImageView.ScaleType.FIT_CENTER);
        backLayer.addView(bonusImage);
        // 卡牌主图
        cardImage = layoutHelper.createScaledImageView(0.0781f,0.0833f,0.8438f,0.8333f,-1,-1, ImageView.ScaleType.FIT_CENTER);
        revealLayout.addView(cardImage);
        // 表演动画遮罩
        overlayImage = layoutHelper.createImageView(0,0,1,1,-1,-1);
        overlayImage.setBackgroundColor(Color.rgb(240, 240, 240));
        revealLayout.addView(overlayImage);
        // 动画实例
        Animation contentFadeIn = new AlphaAnimation(0, 0);
        contentFadeIn.setInterpolator(new DecelerateInterpolator());
        contentFadeIn.setFillAfter(true);
        contentFadeIn.setStartOffset(0);
        contentFadeIn.setDuration(0);
        cardNewImage.startAnimation(contentFadeIn);
        // Translating from 1 to 1 of its own height in zero time moves revealLayout down by its
        // full height while its layout slot stays in place.
        Animation contentBgAlpha = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 1);
        contentBgAlpha.setInterpolator(new DecelerateInterpolator());
        contentBgAlpha.setFillAfter(true);
        contentBgAlpha.setDuration(0);
        revealLayout.startAnimation(contentBgAlpha);
        // Same zero-alpha hold, so the gray cover starts transparent.
        Animation overlayFadeOut = new AlphaAnimation(0, 0);
        overlayFadeOut.setInterpolator(new AccelerateDecelerateInterpolator());
        overlayFadeOut.setFillAfter(true);
        overlayFadeOut.setDuration(0);
        overlayImage.startAnimation(overlayFadeOut);
    }

    /**
     * Sends drawnCard under the "mCard" extra. overridePendingTransition has to follow
     * startActivity directly to replace the default transition: draw_card_b is for the incoming
     * screen and draw_card_a for the outgoing one.
     */
    final void openShowCard() {
        Intent intent = new Intent(this, ShowCardActivity.class);
        intent.putExtra("mCard", drawnCard);
        startActivity(intent);
        // 自定义Activity跳转的动画
        overridePendingTransition(R.anim.draw_card_b, R.anim.draw_card_a);
    }

    /**
     * Runs at the light sweep's start and on each 20 s repeat. It posts ShakeRunnable to run next
     * and SlideInRunnable 2.5 s later. Once ShowCardTask has called finish, isFinishing stops any
     * new posts.
     */
    final void scheduleReveal() {
        if (!isFinishing()) {
            // A Handler created on the main thread uses its looper, so both tasks run on the UI
            // thread.
            new Handler().post(new ShakeRunnable(this));
            new Handler().postDelayed(new SlideInRunnable(this), 2500);
        }
    }

    /**
     * Swallows the back key, so the draw sequence cannot be dismissed with it.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features before content is set, so this must come before
        // buildLayout calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Lets this window appear over the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        imageLoader = new ImageLoader(this, -1);
        buildLayout();
        setupTouchListener();
        // 音量键调整媒体音量
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // 加载音效
        new Handler().post(new SoundLoadTask(this));
        // 随机取卡包中的卡
        ArrayList<Card> cardList = Card.getCardList();
        // Math.random() is in [0,1), so the index runs from 0 to size-1; for example, size 500
        // with 0.9991 gives index 499. The list must not be empty, or get(0) is out of range.
        drawnCard = cardList.get((int) (Math.random() * cardList.size()));
        // baseHp 5 or 6 gets the platinum frame and s5, 4 gets gold and s4, and 3 gets card_sliver
        // with no bonus image. Any other value leaves all three views without an image.
        switch (drawnCard.baseHp) {
            case 6:
            case 5:
                layoutHelper.setImageResource(cardNewImage, R.drawable.card_platinum);
                layoutHelper.setImageResource(cardImage, R.drawable.card_platinum);
                layoutHelper.setImageResource(bonusImage, R.drawable.s5);
                break;
            case 4:
                layoutHelper.setImageResource(cardNewImage, R.drawable.card_gold);
                layoutHelper.setImageResource(cardImage, R.drawable.card_gold);
                layoutHelper.setImageResource(bonusImage, R.drawable.s4);
                break;
            case 3:
                layoutHelper.setImageResource(cardNewImage, R.drawable.card_sliver);
                layoutHelper.setImageResource(cardImage, R.drawable.card_sliver);
                break;
        }
        // For example, cardId "A12" becomes imageBaseUrl + "tos_image_a12.jpg".
        String imagePath = AppPaths.imageBaseUrl + "tos_image_"
                + drawnCard.cardId.toLowerCase() + ".jpg";
        // Requests the face image at the layout-param size that LayoutScaler gave cardFace in
        // buildLayout.
        imageLoader.load(imagePath, cardFace, cardFace.getLayoutParams().width, cardFace.getLayoutParams()
                .height, ImageLoader.SCALE_MODE);
    }

    @Override
    protected void onDestroy() {
        // Frees the pool before the base teardown; the activity plays no sound after this.
        soundPool.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Cancels any running animation on the three light layers and the two blinking lights, and
        // hides the right and center strips. lightLayout itself stays visible. onResume rebuilds
        // all of these.
        super.onPause();
        // 取消光效动画
        if (lightLayout.getAnimation() != null) {
            lightLayout.getAnimation().cancel();
        }
        if (lightLayoutRight.getAnimation() != null) {
            lightLayoutRight.getAnimation().cancel();
        }
        if (lightLayoutCenter.getAnimation() != null) {
            lightLayoutCenter.getAnimation().cancel();
        }
        lightLayoutRight.setVisibility(View.INVISIBLE);
        lightLayoutCenter.setVisibility(View.INVISIBLE);
        if (lightImage1.getAnimation() != null) {
            lightImage1.getAnimation().cancel();
        }
        if (lightImage2.getAnimation() != null) {
            lightImage2.getAnimation().cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 进入时动画
        if (firstResume) {
            firstResume = false;
            // （先画）抽卡动画（上下）
            Animation cardEntryAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
                    Animation.RELATIVE_TO_SELF, -OFFSET_RATIO);
            cardEntryAnim.setInterpolator(new DecelerateInterpolator());
            cardEntryAnim.setFillAfter(true);
            cardEntryAnim.setDuration(1000);
            cardLayout.startAnimation(cardEntryAnim);
            // 音效（嘀嘀）
            for(int i=1; i<5; i++){
                new Handler().postDelayed(new DidiSoundTask(this), 250*i);
            }
            // 旋转角度
            if (firstRotation == 0) {
                firstRotation = 520.8707f;
            }
            if (thirdRotation == 0) {
                thirdRotation = 1858.2415f;
            }
            // 左上、右上、右下
            Animation iconLeftUpperAnim = new RotateAnimation((-1)*(1-OFFSET_RATIO)*firstRotation, 0, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            iconLeftUpperAnim.setInterpolator(new DecelerateInterpolator());
            iconLeftUpperAnim.setFillAfter(true);
            iconLeftUpperAnim.setDuration(1000);
            iconLeftUpper.startAnimation(iconLeftUpperAnim);
            iconRightUpper.startAnimation(iconLeftUpperAnim);
            iconRightBottom.startAnimation(iconLeftUpperAnim);
            // 左下、右中、底部
            Animation iconLeftLowerAnim = new RotateAnimation((1-OFFSET_RATIO)*firstRotation, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            iconLeftLowerAnim.setInterpolator(new DecelerateInterpolator());
            iconLeftLowerAnim.setFillAfter(true);
            iconLeftLowerAnim.setDuration(1000);
            iconLeftLower.startAnimation(iconLeftLowerAnim);
            iconRightLower.startAnimation(iconLeftLowerAnim);
            iconCenterBottom.startAnimation(iconLeftLowerAnim);
            // 旋转动画（左上）
            Animation imageTopLeftAnim = new RotateAnimation((-1)*(1-OFFSET_RATIO)*thirdRotation, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            imageTopLeftAnim.setInterpolator(new DecelerateInterpolator());
            imageTopLeftAnim.setFillAfter(true);
            imageTopLeftAnim.setDuration(1000);
            rotatingIconTopLeft.startAnimation(imageTopLeftAnim);
        }
        // 出现LIGHT动画
        lightLayoutRight.setVisibility(View.VISIBLE);
        lightLayoutCenter.setVisibility(View.VISIBLE);
        // 光效循环移动
        Animation lightAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.2f,
                Animation.RELATIVE_TO_SELF, 2f);
        lightAnim.setFillAfter(true);
        lightAnim.setDuration(20000);
        lightAnim.setRepeatCount(Animation.INFINITE);
        lightAnim.setInterpolator(new LinearInterpolator());
        lightAnim.setAnimationListener(new DrawAnimationListener(this));
        lightLayout.startAnimation(lightAnim);
        // 计数板-闪烁1
        Animation alphaFast = new AlphaAnimation(0, 1);
        alphaFast.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaFast.setFillAfter(true);
        alphaFast.setDuration(2000);
        alphaFast.setRepeatMode(Animation.REVERSE);
        alphaFast.setRepeatCount(Animation.INFINITE);
        lightImage1.startAnimation(alphaFast);
        // 计数板-闪烁2
        Animation alphaSlow = new AlphaAnimation(0, 1);
        alphaSlow.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaSlow.setFillAfter(true);
        alphaSlow.setDuration(4500);
        alphaSlow.setRepeatMode(Animation.REVERSE);
        alphaSlow.setRepeatCount(Animation.INFINITE);
        lightImage2.startAnimation(alphaSlow);
        // Reopens the card for flipping on every resume, including a return after a pause.
        touchEnabled = true;
    }

}
