/*
 * Adds an exception marker, an error code and an error text to the CommonBean state.
 */
package in.rendatro.new_delhi.bean;

public class SignUpBean extends CommonBean {
    /**
     * Starts as the text noexception rather than null; errcode starts at 0.
     */
    private String exception = "noexception";

    private int errcode;

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    /**
     * Accessor names differ from the fields: error code reads errcode and response string reads
     * Error.
     */
    public int getError_code() {
        return errcode;
    }

    public void setError_code(int errcode) {
        this.errcode = errcode;
    }

    private String Error;

    public String getResponse_string() {
        return Error;
    }

    public void setResponse_string(String Error) {
        this.Error = Error;
    }
}
