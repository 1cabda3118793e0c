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
}
