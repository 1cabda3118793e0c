// Part of the backend stand-in (see BackendServer): a registered user.
package backend;

public class User {
	public int userId;
	public String userMobile;
	/** md5 of the base64 of the password, as the app sends it. */
	public String loginPwd;
	public String userAlias;
	public String userSex;
	public String userImage;
	public String userSign;
	public String backGround;
	/** Province and city codes. */
	public String province;
	public String city;
	/** Cleared by logging out. */
	public boolean loggedIn;
	/** Feedback texts the user sent. */
	public java.util.List<String> feedbacks = new java.util.ArrayList<>();
}
