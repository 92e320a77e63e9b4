/*
 * Static helpers that build a 32-byte random seed whose first four bytes hold the current time,
 * and that parse a certificate request message. A third helper makes a fresh key pair on a named
 * elliptic curve and turns a peer's point into a public key on that same curve. randomSeed and
 * buildKeyPair simply forward to generateRandomSeed and createKeyPair.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.ECKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Objects;

import javax.security.auth.x500.X500Principal;

public abstract class CryptoUtils {
   public static final byte[] randomSeed(SecureRandom random) {
      return generateRandomSeed(random);
   }

   public static final EcKeyBundle buildKeyPair(EcCurve curve, ECPoint publicKey) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, InvalidKeySpecException {
      return createKeyPair(curve, publicKey);
   }

   public static final byte[] generateRandomSeed(SecureRandom random) {
      byte[] seed = new byte[32];
      random.nextBytes(seed);
      // the first four bytes carry the current time in seconds
      long seconds = System.currentTimeMillis() / 1000L;
      // The time is stored big-endian, high byte first: seconds 0x01020304 yields seed[0..3] = 01
      // 02 03 04. The casts keep only the low 32 bits of the count, and the other 28 bytes stay
      // random.
      byte part = (byte)((int)(seconds >> 24));
      seed[0] = part;
      part = (byte)((int)(seconds >> 16));
      seed[1] = part;
      part = (byte)((int)(seconds >> 8));
      seed[2] = part;
      seed[3] = (byte)((int)seconds);
      return seed;
   }

   public static final CertificateRequestInfo readCertificateChain(BufferSource source) throws DecodeException {
      // Fields are read in this order: a one-byte context length and the context bytes, then a
      // two-byte length of scheme codes, then a two-byte length of authority names, each name with
      // its own two-byte length prefix. The masks read every length as unsigned.
      int contextLength = source.readByte() & 255;
      byte[] context = BufferOps.readBytes(source, contextLength);
      int schemesLength = source.readShort() & '\uffff';
      Collection schemes = new ArrayList();

      // Each scheme takes two bytes, so a length of 6 means 3 schemes. Code pairs the registry
      // doesn't know are dropped rather than rejected.
      for(int index = 0; index < schemesLength >> 1; ++index) {
         byte first = source.readByte();
         byte second = source.readByte();
         SignatureScheme scheme = SchemeLookup.fromCodes(SignatureScheme.REGISTRY, first, second);
         if (scheme != null) {
            schemes.add(scheme);
         }
      }

      int authoritiesLength = source.readShort() & '\uffff';
      LinkedHashSet authorities = new LinkedHashSet();
      int consumed = 0;

      // consumed counts each name plus its two-byte prefix, e.g. names of 20 and 30 bytes use 54
      // of the authorities length. The LinkedHashSet keeps first-seen order and drops duplicate
      // names.
      while(consumed < authoritiesLength) {
         int nameLength = source.readShort() & '\uffff';
         consumed += nameLength + 2;
         byte[] encodedName = BufferOps.readBytes(source, nameLength);
         X500Principal principal = new X500Principal(encodedName);
         authorities.add(principal);
      }

      CertificateRequestInfo info = new CertificateRequestInfo(context, (SignatureScheme[])schemes.toArray(new SignatureScheme[0]), authorities);
      // Bytes left over after the authorities mean the lengths didn't cover the whole message;
      // CheckFailures.fail is called, and null is returned if that call comes back.
      if (!source.isExhausted()) {
         CheckFailures.fail("Check failed.");
         info = null;
      }

      return info;
   }

   public static final EcKeyBundle createKeyPair(EcCurve curve, ECPoint point) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, InvalidKeySpecException {
      // The generated pair supplies the curve parameters: the peer point is wrapped with the
      // params of the fresh public key, so both keys share one curve. The bundle holds the peer
      // key first, then the own public key, then the own private key.
      KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
      String curveName = curve.name();
      ECGenParameterSpec spec = new ECGenParameterSpec(curveName);
      generator.initialize(spec);
      KeyPair pair = generator.generateKeyPair();
      PublicKey ownPublicKey = pair.getPublic();
      ECKey ecKey = (ECPublicKey)ownPublicKey;
      KeyFactory factory = KeyFactory.getInstance("EC");
      ECPublicKeySpec keySpec = new ECPublicKeySpec(point, Objects.requireNonNull(ecKey.getParams()));
      PublicKey peerKey = factory.generatePublic(keySpec);
      return new EcKeyBundle(peerKey, Objects.requireNonNull(pair.getPublic()), Objects.requireNonNull(pair.getPrivate()));
   }
}
