package in.rendatro.new_delhi.bean;

/**
 * Result of sign in and forgot password. The user's details go to the preferences, not here.
 */
public class SignInBean extends CommonBean {
}
