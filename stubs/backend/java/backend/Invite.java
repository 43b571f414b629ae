// Stand-in for the app's backend (NOT the real server): one invite recorded by POST /api/convite.
package backend;

/** An invite the account shared: tipo_convite (3 free user, 4 establishment) and tipo_share. */
public final class Invite {
    private final Integer tipoConvite;
    private final String tipoShare;
    private final long recordedAtMillis;

    Invite(Integer tipoConvite, String tipoShare, long recordedAtMillis) {
        this.tipoConvite = tipoConvite;
        this.tipoShare = tipoShare;
        this.recordedAtMillis = recordedAtMillis;
    }

    /** tipo_convite as sent (3 or 4 from the app); null when the request had none. */
    public Integer getTipoConvite() { return tipoConvite; }

    /** tipo_share as sent ("facebook", "whatsapp", "e-mail", "link"); null when absent. */
    public String getTipoShare() { return tipoShare; }

    public long getRecordedAtMillis() { return recordedAtMillis; }

    @Override
    public String toString() {
        return "Invite{tipo_convite=" + tipoConvite + ", tipo_share=" + tipoShare + "}";
    }
}
