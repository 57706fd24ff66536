/*
 * Serializable holder for four String totals plus an HttpResult status, with plain accessors and
 * no arithmetic between the fields.
 */
package org.fenratia.remote.project.entry;

import java.io.Serializable;

public class Integral implements Serializable {
    /**
     * The fixed UID keeps previously serialized instances readable after compatible changes; the
     * nested HttpResult is itself Serializable, so the whole object can be written out.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Numbers arrive as Strings, and nothing here keeps totalDuration or totalIntegral in step
     * with duration or integral.
     */
    private String duration;
    private String integral;
    private String totalDuration;
    private String totalIntegral;
    private HttpResult httpResult;

    public String getDuration() {
        return duration;
    }

    public HttpResult getHttpResult() {
        return httpResult;
    }

    public String getIntegral() {
        return integral;
    }

    public String getTotalDuration() {
        return totalDuration;
    }

    public String getTotalIntegral() {
        return totalIntegral;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setHttpResult(HttpResult httpResult) {
        this.httpResult = httpResult;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setTotalDuration(String totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setTotalIntegral(String totalIntegral) {
        this.totalIntegral = totalIntegral;
    }
}
