/*
 * Status pair of code and codeDesc, both Strings, nested inside the result classes of this package
 * to report how a request ended.
 */
package org.fenratia.remote.project.entry;

import java.io.Serializable;

/*
 * HTTP返回参数
 */
public class HttpResult implements Serializable{

    /**
     * Fixed at 1 so serialized forms are not rejected after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private String codeDesc;
    private String code;

    public String getCode() {
        return code;
    }

    public String getCodeDesc() {
        return codeDesc;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeDesc(String codeDesc) {
        this.codeDesc = codeDesc;
    }
}
