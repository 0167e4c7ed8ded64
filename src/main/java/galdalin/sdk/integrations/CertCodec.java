package galdalin.sdk.integrations;

/** The certificate file (PKCS12) as the wallet API sends it: Base64 text. */
public class CertCodec {

    /**
     * The MIME decoder skips line breaks, so wrapped Base64 text decodes.
     */
    public static byte[] decode(String pfx) {
        return java.util.Base64.getMimeDecoder().decode(pfx);
    }
}
