/*
 * Checks a payment result string: it takes the quoted "result" value from ";"-separated fields,
 * splits that value into "&"-separated parameters, and verifies its RSA signature with the
 * embedded public key through RsaUtil.verify.
 */
package com.garsalia.ytx.sign;

import org.json.JSONObject;

/**
 * 同步返回结果
 */
public final class AlipayResult
{
	String	payload;

	/**
	 * 验签
	 * @return 0-解析错误，1-验签失败，2-验签成功或非RSA签名
	 */
	public final int verifySignature()
	{
		// Starts as 1 (verification failed); it is raised to 2 only after a passing check, or set
		// to 0 on any parse error.
		int result = 1;
		try
		{
			String resultString = DialogUtil.parseJson(payload, ";").getString("result");
			// Drops the first and last characters, which are the quotes around the result value.
			String content = resultString.substring(1, resultString.length() - 1);
			// 待验签内容为sign_type之前的部分
			String signContent = content.substring(0, content.indexOf("&sign_type="));
			JSONObject inParams = DialogUtil.parseJson(content, "&");

			String sign_type = inParams.getString("sign_type").replace("\"", "");
			String sign = inParams.getString("sign").replace("\"", "");

			// 验签
			if (sign_type.equalsIgnoreCase("RSA") && !RsaUtil.verify(//
					signContent, //
					sign,//
					"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCfUwKp1WfJNnBfhew9Oi5HZzjFG/GDae40U7B7 cFA7LPUAEAN1yK2tCos65b6U8cPg6oKetXfdNVzj0UeZZSTAFwrM7QZf9h4MYDN7xBXrWl1ktgeX XCOCMnViYJybyOjmmXdzGUm9m8Vyuj0S5tTnAauOhtuUpZDpYeumzHVpCQIDAQAB"))
				return result;
			result = 2;
		} catch (Exception e)
		{
			e.printStackTrace();
			result = 0;
		}
		return result;
	}

	public AlipayResult(String payload)
	{
		super();
		this.payload = payload;
	}

}
