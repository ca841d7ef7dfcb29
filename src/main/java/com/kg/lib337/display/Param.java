/*
 * Static factories that build a new LayoutParams object for RelativeLayout, LinearLayout or
 * FrameLayout on each call. Within each group, methods differ only in the MATCH_PARENT or
 * WRAP_CONTENT pair passed as width then height. The RelativeLayout variants can also add
 * centering rules. Because every call returns a new instance, callers can add margins or rules to
 * the result without changing params held by other views.
 */
package com.kg.lib337.display;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

@SuppressWarnings("UnusedDeclaration")
public class Param {
    /**
     * The private constructor blocks instances, so the class is used only through its static
     * methods.
     */
    private Param() {
    }

    public static RelativeLayout.LayoutParams RMM() {
        return new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
    }

    public static RelativeLayout.LayoutParams RMW() {
        return new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
    }

    public static RelativeLayout.LayoutParams RWM() {
        return new RelativeLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
    }

    public static RelativeLayout.LayoutParams RWW() {
        return new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
    }

    /**
     * Starts from a new RMW() result, then adds one centering rule. Only this returned object
     * carries the rule.
     */
    public static RelativeLayout.LayoutParams RMW_CV() {
        RelativeLayout.LayoutParams param = RMW();
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        return param;
    }

    /**
     * Same as RMW_CV, but the base is WRAP_CONTENT in both directions, so the view is smaller than
     * its parent and centering is visible on either axis.
     */
    public static RelativeLayout.LayoutParams RWW_CV() {
        RelativeLayout.LayoutParams param = RWW();
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        return param;
    }

    public static RelativeLayout.LayoutParams RMW_CH() {
        RelativeLayout.LayoutParams param = RMW();
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return param;
    }

    public static RelativeLayout.LayoutParams RWW_CH() {
        RelativeLayout.LayoutParams param = RWW();
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return param;
    }

    /**
     * Adding CENTER_VERTICAL and CENTER_HORIZONTAL together centers the view on both axes. With a
     * MATCH_PARENT width, only the vertical rule moves it.
     */
    public static RelativeLayout.LayoutParams RMW_CVH() {
        RelativeLayout.LayoutParams param = RMW();
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return param;
    }

    public static RelativeLayout.LayoutParams RWW_CVH() {
        RelativeLayout.LayoutParams param = RWW();
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return param;
    }

    public static LinearLayout.LayoutParams LMM() {
        return new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
    }

    public static LinearLayout.LayoutParams LMW() {
        return new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
    }

    public static LinearLayout.LayoutParams LWM() {
        return new LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
    }

    public static LinearLayout.LayoutParams LWW() {
        return new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
    }

    /**
     * FrameLayout params built without a gravity argument, so the child sits at the frame's
     * default corner unless gravity is set afterwards.
     */
    public static FrameLayout.LayoutParams FMM() {
        return new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
    }

    public static FrameLayout.LayoutParams FMW() {
        return new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
    }

    public static FrameLayout.LayoutParams FWM() {
        return new FrameLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
    }

    public static FrameLayout.LayoutParams FWW() {
        return new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
    }

}
