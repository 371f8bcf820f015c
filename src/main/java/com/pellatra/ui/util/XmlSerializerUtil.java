package com.pellatra.ui.util;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.core.Persister;

public class XmlSerializerUtil {

    /**
     * Reads xml into cls, non-strict, so unknown elements are ignored. Any read error comes out as
     * a PersistenceException.
     */
    public static <T> T fromXml(Class<T> cls, String xml) throws PersistenceException {
        Serializer serializer = new Persister();
        try {
            return serializer.read(cls, xml, false);
        } catch (PersistenceException e) {
            throw e;
        } catch (Exception e) {
            throw new PersistenceException(e, "%s", e.toString());
        }
    }
}
