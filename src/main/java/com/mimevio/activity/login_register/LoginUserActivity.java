// Placeholder: filled by the issue "Account: log in, register, forgotten password, area and city pickers".
package com.mimevio.activity.login_register;

public class LoginUserActivity extends android.app.Activity {
}
