/*
 * A node with three fixed children, added in the order signature, certificates, digest. toString
 * appends the first two but not the digest.
 */
package unnamed;

public class SignatureBlockNode extends AbstractCountingNode {
    public final SignatureNode signature = new SignatureNode();
    public final CertificateList certificates = new CertificateList();
    public final DigestNode digest = new DigestNode();

    public SignatureBlockNode() {
        super(3, false);
        // Field initializers run before the constructor body, so every child already exists when
        // it is added.
        addChild(this.signature);
        addChild(this.certificates);
        addChild(this.digest);
    }

    @Override
    public String toString() {
        return super.toString() + ", sig=" + this.signature + ", certs=" + this.certificates;
    }
}
