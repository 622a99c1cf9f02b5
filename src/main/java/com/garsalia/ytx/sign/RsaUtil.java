/*
 * Signs and verifies text with SHA1withRSA. The private key is read as PKCS#8, the public key as
 * X.509, and keys and signatures are converted to and from Base64 text through
 * ViewActionListener's decode and encode. The content is encoded as UTF-8 on both sides, so the
 * signer and the verifier process the same bytes. Any failure prints a stack trace and returns
 * null or false.
 */
package com.garsalia.ytx.sign;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public final class RsaUtil
{

	/**
	 * 签名
	 * @param content 待签名字符串。
	 * @param privateKey 商户私钥。
	 * @return 私钥签名（base64编码）
	 */
	public static String sign(String content, String privateKey)
	{
		try
		{
			// The decoded private key must be PKCS#8 DER, or generatePrivate throws and sign
			// returns null.
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(ViewActionListener.decode(privateKey));

			KeyFactory keyf = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			java.security.Signature signature = java.security.Signature.getInstance("SHA1WithRSA");

			signature.initSign(priKey);
			// UTF-8 must match the encoding the verifying side uses, or the signatures will not
			// match.
			signature.update(content.getBytes("utf-8"));

			byte[] signed = signature.sign();
			return ViewActionListener.encode(signed);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 验签
	 * @param content 待签名数据
	 * @param sign 签名值（base64编码）
	 * @param publicKey 分配给开发商公钥。
	 * @return 验签结果
	 */
	public static boolean verify(String content, String sign, String publicKey)
	{
		try
		{
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			byte[] encodedKey = ViewActionListener.decode(publicKey);
			// The decoded public key must be an X.509 SubjectPublicKeyInfo structure.
			PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

			java.security.Signature signature = java.security.Signature.getInstance("SHA1WithRSA");

			signature.initVerify(pubKey);
			signature.update(content.getBytes("utf-8"));

			return signature.verify(ViewActionListener.decode(sign));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
}
