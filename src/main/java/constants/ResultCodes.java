package constants;

/** Result codes of the app's screens. */
public class ResultCodes {

    public static final int LOGIN_SUCCESS = 2;
}
