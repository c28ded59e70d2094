package compat;

import android.content.Context;

/** Owner of an emoji font load; the load asks its context for the font provider. */
public final class EmojiLoader {
    public final Context context;

    public EmojiLoader(Context context) {
        this.context = context;
    }
}
