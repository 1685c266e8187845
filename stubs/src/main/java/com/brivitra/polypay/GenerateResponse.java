package com.brivitra.polypay;

/**
 * Stand-in for the unpublished payment platform SDK: the answer of the platform to a request.
 * isSuccess is "T" on success and "F" on failure, with errorMsg saying why.
 */
public class GenerateResponse {

    private String isSuccess;

    private String errorMsg;

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
