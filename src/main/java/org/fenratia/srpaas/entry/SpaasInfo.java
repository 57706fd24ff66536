package org.fenratia.srpaas.entry;

import java.io.Serializable;

/** Type of SRPAASApplication.spaasInfo; the app reads no member of it. */
public class SpaasInfo implements Serializable {
    /**
     * A fixed id keeps serialized instances readable after the class changes.
     */
    private static final long serialVersionUID = 1L;
}
