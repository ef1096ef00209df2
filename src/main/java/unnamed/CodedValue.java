/*
 * Base type carrying one integer code, fixed at construction.
 */
package unnamed;

public abstract class CodedValue {

	public CodedValue(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	protected final int code;

}
