// Placeholder: filled by the issue "Plaza tab: the post feed and the lighter feed, praise, detail, share".
package com.mimevio.dese.plaza;

public class PlazaFragment extends android.support.v4.app.Fragment {
}
