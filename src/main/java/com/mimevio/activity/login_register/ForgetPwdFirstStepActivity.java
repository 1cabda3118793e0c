// Placeholder: filled by the issue "Account: log in, register, forgotten password, area and city pickers".
package com.mimevio.activity.login_register;

public class ForgetPwdFirstStepActivity extends android.app.Activity {
}
