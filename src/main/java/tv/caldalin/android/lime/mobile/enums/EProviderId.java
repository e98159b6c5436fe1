package tv.caldalin.android.lime.mobile.enums;

/** Content providers, by their external id. */
public enum EProviderId {
    MEGOGO("megogo");

    private final String name;

    EProviderId(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
