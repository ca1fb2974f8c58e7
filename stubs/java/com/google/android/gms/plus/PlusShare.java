/*
 * Stand-in for Google+'s PlusShare: its Builder gives an ACTION_SEND intent that carries the type,
 * text and content URL set on it.
 */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class PlusShare {
    public static final String EXTRA_CONTENT_URL = "com.google.android.apps.plus.CONTENT_URL";

    public static class Builder {
        private final Intent mIntent = new Intent(Intent.ACTION_SEND);

        public Builder(Activity launchingActivity) {
        }

        public Builder setType(String mimeType) {
            mIntent.setType(mimeType);
            return this;
        }

        public Builder setText(CharSequence text) {
            mIntent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Builder setContentUrl(Uri uri) {
            mIntent.putExtra(EXTRA_CONTENT_URL, uri.toString());
            return this;
        }

        public Intent getIntent() {
            return mIntent;
        }
    }
}
