// Placeholder: filled by the issue "Search tab, circle and tag search, topic posts".
package com.mimevio.dese.popularsearch;

public class PopularSearchFragment extends android.support.v4.app.Fragment {
}
