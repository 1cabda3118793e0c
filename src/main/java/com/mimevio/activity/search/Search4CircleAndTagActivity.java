// Placeholder: filled by the issue "Search tab, circle and tag search, topic posts".
package com.mimevio.activity.search;

public class Search4CircleAndTagActivity extends android.app.Activity {
}
