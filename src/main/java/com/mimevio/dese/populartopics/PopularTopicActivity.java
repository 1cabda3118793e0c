// Placeholder: filled by the issue "Search tab, circle and tag search, topic posts".
package com.mimevio.dese.populartopics;

public class PopularTopicActivity extends android.app.Activity {
}
