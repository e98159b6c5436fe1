package tv.caldalin.android.lime.mobile.enums;

/** A loading result: a code, 0 for success, and a message. */
public class EResp {
    private final int resp;
    private final String message;

    public EResp(int resp) {
        this(resp, "");
    }

    public EResp(int resp, String message) {
        this.resp = resp;
        this.message = message;
    }

    public int getResp() {
        return resp;
    }
}
