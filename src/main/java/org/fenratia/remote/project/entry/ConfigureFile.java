/*
 * Request holder for a configuration lookup: four String fields identifying the client and
 * product, each with a plain getter and setter. Nothing is validated, so every field stays null
 * until it is set and callers fill in whichever ones the request needs.
 */
package org.fenratia.remote.project.entry;

/*
 * 配置文件请求
 */
public class ConfigureFile {
    private String clientmodel;
    private String clienttype;
    private String clientversion;
    private String product;

    public String getClientmodel() {
        return clientmodel;
    }

    public String getClienttype() {
        return clienttype;
    }

    public String getClientversion() {
        return clientversion;
    }

    public String getProduct() {
        return product;
    }

    public void setClientmodel(String clientmodel) {
        this.clientmodel = clientmodel;
    }

    public void setClienttype(String clienttype) {
        this.clienttype = clienttype;
    }

    public void setClientversion(String clientversion) {
        this.clientversion = clientversion;
    }

    public void setProduct(String product) {
        this.product = product;
    }


}
