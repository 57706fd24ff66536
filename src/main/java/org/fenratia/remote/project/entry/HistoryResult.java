/*
 * Pairs a list with the HttpResult status returned alongside it.
 */
package org.fenratia.remote.project.entry;

import java.util.List;

public class HistoryResult {
    /**
     * Raw List type: elements come back as Object and must be cast by whoever reads them.
     */
    private List historyList;
    private HttpResult httpResult;

    public List getHistoryList() {
        return historyList;
    }

    public HttpResult getHttpResult() {
        return httpResult;
    }

    public void setHistoryList(List historyList) {
        this.historyList = historyList;
    }

    public void setHttpResult(HttpResult httpResult) {
        this.httpResult = httpResult;
    }
}
