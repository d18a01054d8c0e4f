package lib.linktop.sev;

public final class R {
    private R() {
    }
}
