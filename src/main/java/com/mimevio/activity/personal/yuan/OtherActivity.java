// Placeholder: filled by the issue "Personal tab, other users' profiles and settings".
package com.mimevio.activity.personal.yuan;

public class OtherActivity extends android.app.Activity {
}
