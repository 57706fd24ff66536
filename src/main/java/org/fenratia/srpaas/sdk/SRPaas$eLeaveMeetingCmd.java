package org.fenratia.srpaas.sdk;

// Declared as a nested type in SRPaas.
