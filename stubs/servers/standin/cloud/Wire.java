package standin.cloud;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Part of the cloud stand-ins (not a stand-in itself): reads the XML envelopes that the app's
 * request helpers write (Simple XML's output of Envelope, Header and the *ReqContent beans) and
 * writes the replies in the element names that the app's reply beans (RespHeader, *Resp) read.
 */
final class Wire {
    private Wire() {
    }

    /** One element of a parsed request, with lookups by child element name. */
    static final class In {
        private final Element element;

        In(Element element) {
            this.element = element;
        }

        /** The first child element with this name, or an empty one when there is none. */
        In get(String name) {
            for (In child : all(name)) {
                return child;
            }
            return new In(null);
        }

        List<In> all(String name) {
            List<In> list = new ArrayList<>();
            if (element == null) {
                return list;
            }
            NodeList nodes = element.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                if (node instanceof Element && name.equals(node.getNodeName())) {
                    list.add(new In((Element) node));
                }
            }
            return list;
        }

        boolean exists() {
            return element != null;
        }

        /** Text of the child element with this name; null when it is missing. */
        String text(String name) {
            In child = get(name);
            return child.exists() ? child.element.getTextContent().trim() : null;
        }

        int number(String name, int fallback) {
            String text = text(name);
            try {
                return text == null || text.isEmpty() ? fallback : Integer.parseInt(text);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** Texts of every child element with this name (inline lists of strings). */
        List<String> texts(String name) {
            List<String> list = new ArrayList<>();
            for (In child : all(name)) {
                list.add(child.element.getTextContent().trim());
            }
            return list;
        }
    }

    static In parse(String xml) throws Exception {
        // The JDK's own parser, whatever other XML factories the class path offers.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance(
                "com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl", null);
        return new In(factory.newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement());
    }

    /** An element to write; values that are null are left out, as Simple XML leaves them out. */
    static final class Out {
        private final String name;
        private final StringBuilder body = new StringBuilder();

        Out(String name) {
            this.name = name;
        }

        Out add(String child, Object value) {
            if (value != null) {
                body.append('<').append(child).append('>').append(escape(String.valueOf(value)))
                        .append("</").append(child).append('>');
            }
            return this;
        }

        Out add(Out child) {
            if (child != null) {
                body.append(child);
            }
            return this;
        }

        @Override
        public String toString() {
            return "<" + name + ">" + body + "</" + name + ">";
        }
    }

    static Out out(String name) {
        return new Out(name);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A reply envelope: the header repeats the request's command and seq, then the result. */
    static String envelope(String command, int seq, String session, int result, Out content) {
        Out header = out("header").add("command", command).add("seq", seq);
        if (session != null) {
            header.add(out("session").add("id", session));
        }
        header.add("result", result);
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + out("envelope").add(header).add(content);
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
