/*
 * Base for reply beans: error_code, response_string and two free slots, extra and extraInt. The
 * screens that read replies here treat error_code 1 as success and toast response_string.
 */
package in.rendatro.new_delhi.bean;

import java.io.Serializable;

/**
 * Outcome of a web service call. The exception defaults to "noexception", so it can be compared
 * without a null check. Fields carry no database annotations, so tables of subclasses ignore them.
 */
public class CommonBean implements Serializable {

    private String exception = "noexception";
    /**
     * A primitive int, so it reads 0 until a value is set; 0 is not the success code.
     */
    private int error_code;
    private String response_string;
    private String extra;
    private int extraInt;

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getResponse_string() {
        return response_string;
    }

    public void setResponse_string(String response_string) {
        this.response_string = response_string;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getExtraInt() {
        return extraInt;
    }

    public void setExtraInt(int extraInt) {
        this.extraInt = extraInt;
    }
}
