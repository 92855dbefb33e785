package alipay;

/**
 * The answer of an Alipay payment, as PayTask.pay returns it: "key={value}" pairs joined by ";",
 * e.g. "resultStatus={9000};memo={};result={...}". resultStatus "9000" is paid, "8000" waits for
 * confirmation, any other value is not paid.
 */
public class PayResult {

	private static final String STATUS_KEY = "resultStatus";

	private String resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null || rawResult.length() == 0) {
			return;
		}
		for (String pair : rawResult.split("\\};")) {
			if (pair.startsWith(STATUS_KEY + "={")) {
				resultStatus = valueOf(pair, STATUS_KEY);
			}
		}
	}

	/** The value between "key={" and the closing brace, when the pair still has it. */
	private static String valueOf(String pair, String key) {
		String value = pair.substring(key.length() + 2);
		if (value.endsWith("}")) {
			value = value.substring(0, value.length() - 1);
		}
		return value;
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
