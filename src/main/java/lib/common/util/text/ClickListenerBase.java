package lib.common.util.text;

import android.text.style.ClickableSpan;

/**
 * A clickable part of a text; subclasses say what a tap does in onClick.
 */
public abstract class ClickListenerBase extends ClickableSpan {
}
