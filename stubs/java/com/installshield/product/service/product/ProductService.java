// Stand-in for the installer runtime's product service: a product URL such as "/product.xml" is
// that file in the working directory, a product bean is an element with an id attribute, and its
// properties are the element's attributes.
package com.installshield.product.service.product;

import com.installshield.wizard.service.ServiceException;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProductService {

    public Object getProductBeanProperty(String productURL, String beanId, String property)
        throws ServiceException {
        return bean(productURL, beanId).getAttribute(property);
    }

    public void setProductBeanProperty(String productURL, String beanId, String property, Object value)
        throws ServiceException {
        Element bean = bean(productURL, beanId);
        bean.setAttribute(property, String.valueOf(value));
        try {
            TransformerFactory.newInstance().newTransformer()
                .transform(new DOMSource(bean.getOwnerDocument()), new StreamResult(new File("." + productURL)));
        }
        catch (Exception e) {
            throw new ServiceException("cannot write " + productURL + ": " + e);
        }
    }

    /** One Properties a child element of the bean, holding the named attributes, or all when names is null. */
    public Properties[] getProductBeanChildren(String productURL, String beanId, String[] names, Object options)
        throws ServiceException {
        NodeList nodes = bean(productURL, beanId).getChildNodes();
        List<Properties> children = new ArrayList<Properties>();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE)
                continue;
            Properties p = new Properties();
            NamedNodeMap attributes = nodes.item(i).getAttributes();
            for (int j = 0; j < attributes.getLength(); j++) {
                Node a = attributes.item(j);
                if (names == null || Arrays.asList(names).contains(a.getNodeName()))
                    p.setProperty(a.getNodeName(), a.getNodeValue());
            }
            children.add(p);
        }
        return children.toArray(new Properties[children.size()]);
    }

    private Element bean(String productURL, String beanId) throws ServiceException {
        NodeList all;
        try {
            all = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("." + productURL)).getElementsByTagName("*");
        }
        catch (Exception e) {
            throw new ServiceException("cannot read " + productURL + ": " + e);
        }
        for (int i = 0; i < all.getLength(); i++)
            if (((Element) all.item(i)).getAttribute("id").equals(beanId))
                return (Element) all.item(i);
        throw new ServiceException("no product bean " + beanId + " in " + productURL);
    }
}
