// Stand-in for the app's backend (NOT the real server): one invite recorded by POST /api/convite.
package backend;

/** An invite the account shared: tipo_convite (3 free user, 4 establishment) and tipo_share. */
public final class Invite {
    private final Integer tipoConvite;
    private final String tipoShare;

    Invite(Integer tipoConvite, String tipoShare) {
        this.tipoConvite = tipoConvite;
        this.tipoShare = tipoShare;
    }

    /** tipo_convite as sent (3 or 4 from the app); null when the request had none. */
    public Integer getTipoConvite() { return tipoConvite; }

    /** tipo_share as sent ("facebook", "whatsapp", "e-mail", "link"); null when absent. */
    public String getTipoShare() { return tipoShare; }

    @Override
    public String toString() {
        return "Invite{tipo_convite=" + tipoConvite + ", tipo_share=" + tipoShare + "}";
    }
}
