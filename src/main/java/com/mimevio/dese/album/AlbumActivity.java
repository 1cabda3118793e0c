// Placeholder: filled by the issue "Publishing, part 1: choose photos, edit them (filter, sticker, label, lighter)".
package com.mimevio.dese.album;

public class AlbumActivity extends android.app.Activity {
}
