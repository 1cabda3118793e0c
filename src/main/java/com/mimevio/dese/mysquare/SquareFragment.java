// Placeholder: filled by the issue "Square tab: the trend list and grid, my circles, row actions".
package com.mimevio.dese.mysquare;

public class SquareFragment extends android.support.v4.app.Fragment {
}
