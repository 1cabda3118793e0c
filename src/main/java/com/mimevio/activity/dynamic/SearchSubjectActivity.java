// Placeholder: filled by the issue "Publishing, part 2: compose a post, choose circles, upload photos, publish".
package com.mimevio.activity.dynamic;

public class SearchSubjectActivity extends android.app.Activity {
}
