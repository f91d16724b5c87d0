/*
 * Rounded red text badge pinned to a corner of another view. Given a plain view, the constructor
 * replaces that view in its parent with a FrameLayout holding the view and the badge; given a
 * TabWidget, it adds a FrameLayout filling the chosen tab. Badges with a target start GONE with
 * shown false, while a badge with no target is visible at once; isShown reports that flag rather
 * than the real visibility.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

/**
 * 提醒更新信息，类似QQ信息提醒
 * 
 * 
 * 
 */
public class BadgeView extends TextView {

    /**
     * Sizes are in dip and converted to pixels by dipToPx in the constructor, so they scale with
     * screen density.
     */
    private static final int DEFAULT_MARGIN_DIP = 5;
    private static final int DEFAULT_LR_PADDING_DIP = 5;
    private static final int DEFAULT_CORNER_RADIUS_DIP = 8;
    /**
     * Position codes 1 to 5 select top-left, top-right, bottom-left, bottom-right and centre in
     * the layout switch.
     */
    private static final int DEFAULT_POSITION = 2;

    private static final int BADGE_COLOR = Color.parseColor("#CCFF0000");

    private static Animation fadeInAnimation, fadeOutAnimation;

    private Context context;
    private View anchor;
    private ShapeDrawable backgroundDrawable;

    // true if the BadgeView is displayed
    private boolean shown;

    /**
     * Read only when the target is a TabWidget, to pick which tab receives the badge.
     */
    private int targetTabIndex;

    // -- default values ----------------------------------
    private int position;
    /**
     * Both margins hold the same pixel value, e.g. 5 dip at density 2.0 gives 10 px.
     */
    private int badgeMarginH, badgeMarginV;
    private int badgeColor;

    /**
     * Constructor -create a BadgeView object pointing to the given target
     * 
     * @param context
     * @param target
     *            the View to which the badge is anchored
     */
    public BadgeView(Context context, View target) {
        // The tab index 0 is only used if the target turns out to be a TabWidget.
        this(context, null, android.R.attr.textViewStyle, target, 0);
    }

    /**
     * Constructor -create a BadgeView object pointing to the given tabIndex of
     * the given TabWidget
     * 
     * @param context
     * @param target
     *            the TabWidget to which the badge is anchored
     * @param tabIndex
     *            the index of the tab to which the badge is anchored
     */
    public BadgeView(Context context, TabWidget target, int tabIndex) {
        this(context, null, android.R.attr.textViewStyle, target, tabIndex);
    }

    public BadgeView(Context context) {
        this(context, (AttributeSet) null, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, null, 0);
    }

    // constructor with a target view and a tab index
    public BadgeView(Context context, AttributeSet attrs, int defStyle, View target, int tabIndex) {
        super(context, attrs, defStyle);

        // 初始化上下文、目标视图
        this.context = context;
        this.anchor = target;
        this.targetTabIndex = tabIndex;

        // 初始化默认的位置和一些参数
        position = DEFAULT_POSITION;
        badgeMarginH = dipToPx(DEFAULT_MARGIN_DIP);
        badgeMarginV = badgeMarginH;
        badgeColor = BADGE_COLOR;

        setTypeface(Typeface.DEFAULT_BOLD);
        // Padding is left and right only, so the badge height follows the text.
        int paddingPixels = dipToPx(DEFAULT_LR_PADDING_DIP);
        setPadding(paddingPixels, 0, paddingPixels, 0);
        setTextColor(Color.WHITE);

        // 初始化透明度
        fadeInAnimation = new AlphaAnimation(0, 1);
        // Fade-in slows toward its end and fade-out speeds up, each lasting 200 ms; the fields are
        // static, so each new badge replaces them for all badges.
        fadeInAnimation.setInterpolator(new DecelerateInterpolator());
        fadeInAnimation.setDuration(200);

        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
        fadeOutAnimation.setDuration(200);

        // 显示控制
        shown = false;

        // 绘制
        if (this.anchor != null) {
            // anchor may be overwritten with the tab view below, so the original target is kept
            // here.
            View anchorView = this.anchor;
            // The target's layout params and parent are read before it is moved, so the wrapper
            // can take its place with the same params.
            ViewGroup.LayoutParams anchorLp = anchorView.getLayoutParams();
            ViewParent anchorParent = anchorView.getParent();
            // 框架layout容易使用
            FrameLayout container = new FrameLayout(this.context);
            // 如果目标视图被设置为TabWidget
            if (anchorView instanceof TabWidget) {
                // 徽章放在指定位置的TabView中
                this.anchor = ((TabWidget) anchorView).getChildTabViewAt(targetTabIndex);
                ((ViewGroup) this.anchor).addView(container, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // A targeted badge starts GONE and shown stays false; the background and position
                // below are still applied.
                setVisibility(GONE);
                // The container fills the tab view, so the badge's gravity places it relative to
                // the whole tab.
                container.addView(this);
            } else {
                // 用FrameLayout替换目标视图在父布局中的位置
                ViewGroup parent = (ViewGroup) anchorParent;
                // The target must already have a ViewGroup parent. Inserting the wrapper at the
                // target's old index keeps sibling order, e.g. [a, target, c] becomes [a, wrapper,
                // c] with the target inside the wrapper.
                int index = parent.indexOfChild(anchorView);
                parent.removeView(anchorView);
                parent.addView(container, index, anchorLp);
                // The target is added before the badge, so the FrameLayout draws the badge on top.
                container.addView(anchorView);
                setVisibility(GONE);
                container.addView(this);
                parent.invalidate();
            }
        }
        // 如果没有背景，就画圆角矩形
        if (getBackground() == null) {
            if (backgroundDrawable == null) {
                int r = dipToPx(DEFAULT_CORNER_RADIUS_DIP);
                // Eight values give the x and y radius of each of the four corners, all 8 dip.
                float[] outerR = new float[] { r, r, r, r, r, r, r, r };
                RoundRectShape rr = new RoundRectShape(outerR, null, null);
                ShapeDrawable drawable = new ShapeDrawable(rr);
                drawable.getPaint().setColor(badgeColor);
                backgroundDrawable = drawable;
            }
            setBackgroundDrawable(backgroundDrawable);
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // position is always DEFAULT_POSITION here, so only case 2 runs: gravity RIGHT|TOP with
        // top margin badgeMarginV and right margin badgeMarginH.
        switch (position) {
        case 1: // 左上
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            lp.setMargins(badgeMarginH, badgeMarginV, 0, 0);
            break;
        case 2: // 右上
            lp.gravity = Gravity.RIGHT | Gravity.TOP;
            lp.setMargins(0, badgeMarginV, badgeMarginH, 0);
            break;
        case 3: // 左下
            lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
            lp.setMargins(badgeMarginH, 0, 0, badgeMarginV);
            break;
        case 4: // 右下
            lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            lp.setMargins(0, 0, badgeMarginH, badgeMarginV);
            break;
        case 5: // 居中
            lp.gravity = Gravity.CENTER;
            lp.setMargins(0, 0, 0, 0);
            break;
        }
        // FrameLayout params match the wrapper container created above.
        setLayoutParams(lp);
        if (this.anchor == null) {
            setVisibility(VISIBLE);
            shown = true;
        }
    }

    // dip转换为像素
    private int dipToPx(int dip) {
        // The cast truncates, e.g. 5 dip at density 1.5 is 7.5 px, stored as 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    /**
     * 返回这是否显示徽章
     * 
     * @return true 如果徽章显示
     */
    @Override
    public boolean isShown() {
        // Overrides View.isShown, so ancestor visibility is ignored and only the flag set in the
        // constructor is returned.
        return shown;
    }
}
