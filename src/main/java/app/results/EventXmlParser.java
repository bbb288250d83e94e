/*
 * Builds an AppConfig from a SAX stream, filling string and int fields from elements and
 * collecting each Event element into config.items as a Checkpoint. startElement resets the text
 * state for every element and creates the target object when a Config or Event element opens.
 * endElement then sends the element's value to the open Checkpoint if there is one, and otherwise
 * to the config. Both targets are static, so the result is read from EventXmlParser.config after
 * parsing; it is shared by all instances and replaced when the next Config element opens.
 */
package app.results;

import org.xml.sax.Attributes;

public class EventXmlParser extends TextHandler {

    /**
     * Stays null until a Config element opens; elements that close before then are ignored.
     */
    public static AppConfig config = null;
    /**
     * Non-null only between an Event start tag and its end tag, which decides whether field tags
     * go to the event or to the config.
     */
    public static Checkpoint currentEvent = null;

    @Override
    public void endElement(String uri, String localName, String name) {
        // Element names are compared on localName ignoring case, so "title" and "TITLE" are
        // handled the same way.
        recording = false;
        if (currentEvent != null) {
            if (localName.equalsIgnoreCase("EventId")) {
                currentEvent.id = asInt();
            } else if (localName.equalsIgnoreCase("Title")) {
                currentEvent.title = asString();
            } else if (localName.equalsIgnoreCase("Thumb")) {
                currentEvent.thumb = asString();
            } else if (localName.equalsIgnoreCase("Location")) {
                currentEvent.locationName = asString();
            } else if (localName.equalsIgnoreCase("GPS")) {
                currentEvent.setGpsLocation(asString());
            } else if (localName.equalsIgnoreCase("Date")) {
                currentEvent.setEventDate(asString());
            } else if (localName.equalsIgnoreCase("Event")) {
                config.items.add(currentEvent);
                currentEvent = null;
            }
        } else if (config != null) {
            if (localName.equalsIgnoreCase("Version")) {
                config.setVersion(asString());
            } else if (localName.equalsIgnoreCase("AndroidVersion")) {
                config.minVersionCode = asInt();
            } else if (localName.equalsIgnoreCase("MainEvent")) {
                config.mainEventId = asInt();
            } else if (localName.equalsIgnoreCase("Date")) {
                config.setVersionDate(asString());
            } else if (localName.equalsIgnoreCase("Images")) {
                config.label = asString();
            } else if (localName.equalsIgnoreCase("Main")) {
                config.mainFile = asString();
            } else if (localName.equalsIgnoreCase("Home")) {
                config.homeFile = asString();
            } else if (localName.equalsIgnoreCase("Menu")) {
                config.menuFile = asString();
            } else if (localName.equalsIgnoreCase("RightMenu")) {
                config.rightMenuFile = asString();
            } else if (localName.equalsIgnoreCase("Program")) {
                config.programFile = asString();
            } else if (localName.equalsIgnoreCase("Training")) {
                config.trainingFile = asString();
            } else if (localName.equalsIgnoreCase("News")) {
                config.newsFile = asString();
            } else if (localName.equalsIgnoreCase("Info")) {
                config.infoFile = asString();
            } else if (localName.equalsIgnoreCase("Results")) {
                config.eventFile = asString();
            } else if (localName.equalsIgnoreCase("Social")) {
                config.socialFile = asString();
            } else if (localName.equalsIgnoreCase("Share")) {
                config.shareFile = asString();
            } else if (localName.equalsIgnoreCase("Video")) {
                config.videoFile = asString();
            } else if (localName.equalsIgnoreCase("Map")) {
                config.mapFile = asString();
            } else if (localName.equalsIgnoreCase("Route")) {
                // The numbered tags Route1 to Route5 each have their own branch; they never match
                // the plain Route branch, because equalsIgnoreCase compares the whole name.
                config.routeFile = asString();
            } else if (localName.equalsIgnoreCase("Route1")) {
                config.map1RouteFile = asString();
            } else if (localName.equalsIgnoreCase("Route2")) {
                config.map2RouteFile = asString();
            } else if (localName.equalsIgnoreCase("Route3")) {
                config.map3RouteFile = asString();
            } else if (localName.equalsIgnoreCase("Route4")) {
                config.map4RouteFile = asString();
            } else if (localName.equalsIgnoreCase("Route5")) {
                config.map5RouteFile = asString();
            } else if (localName.equalsIgnoreCase("Annotations")) {
                config.annotationsFile = asString();
            } else if (localName.equalsIgnoreCase("Annotations1")) {
                config.map1AnnotationsFile = asString();
            } else if (localName.equalsIgnoreCase("Annotations2")) {
                config.map2AnnotationsFile = asString();
            } else if (localName.equalsIgnoreCase("Annotations3")) {
                config.map3AnnotationsFile = asString();
            } else if (localName.equalsIgnoreCase("Annotations4")) {
                config.map4AnnotationsFile = asString();
            } else if (localName.equalsIgnoreCase("Annotations5")) {
                config.map5AnnotationsFile = asString();
            } else if (localName.equalsIgnoreCase("Image")) {
                config.overlayFile = asString();
            } else if (localName.equalsIgnoreCase("Image1")) {
                config.map1ImageFile = asString();
            } else if (localName.equalsIgnoreCase("Image2")) {
                config.map2ImageFile = asString();
            } else if (localName.equalsIgnoreCase("Image3")) {
                config.map3ImageFile = asString();
            } else if (localName.equalsIgnoreCase("Image4")) {
                config.map4ImageFile = asString();
            } else if (localName.equalsIgnoreCase("Image5")) {
                config.map5ImageFile = asString();
            } else if (localName.equalsIgnoreCase("Stafet")) {
                config.stafetFile = asString();
            }
        }
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) {
        recording = true;
        // recording and textBuffer come from TextHandler. Both are reset here for each element,
        // and endElement clears recording again.
        textBuffer = new StringBuffer();

        // A second Config start tag discards the earlier AppConfig together with the events it
        // collected.
        if (localName.equalsIgnoreCase("Config")) {
            config = new AppConfig();
        } else if (localName.equalsIgnoreCase("Event")) {
            currentEvent = new Checkpoint();
        }
    }

}
