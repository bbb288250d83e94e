/*
 * Runs the results loaders and SAX parsers against the data server provided by ServerTest. A
 * BaseActivity built by Robolectric serves as the loaders' context. Most tests first load event
 * 1001 through ParticipantResultsLoader, because the search loader, the standings parser and the
 * failing-request case all need that event model. The tests check the event model, name search,
 * PIN-protected results, standings, the tracker schedule, repeated request failures and the
 * per-mode record lists.
 */
package app.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dk.jaldedex.common.activities.BaseActivity;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import dk.jaldedex.ultimatelive.ServerTest;

/** The results API's parsers, through the loaders that use them, against the data server. */
@RunWith(RobolectricTestRunner.class)
public class ResultsApiTest extends ServerTest {
    private BaseActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    // The event as ParticipantResultsLoader reads it with one of its participants (by registration id)
    private EventData eventInfo(int eventId, String onRegId) {
        // loadInBackground is called directly, so the request runs synchronously on the test
        // thread.
        RaceSession session = new ParticipantResultsLoader(activity, eventId, onRegId, new Settings().getApiUrl()).loadInBackground();
        // A failed load returns null here instead of throwing.
        return session != null ? session.race : null;
    }

    private static List<String> names(List<ResultEntry> entries) {
        List<String> names = new ArrayList<>();
        for (ResultEntry e : entries)
            names.add(e.getFullName());
        return names;
    }

    @Test
    public void eventInfoIsReadIntoTheEventModel() {
        EventData event = eventInfo(1001, "5001");

        assertEquals("Copenhagen Half Marathon", event.eventLabel);
        assertEquals("Copenhagen", event.locationName);
        assertEquals("DK", event.nationCode);
        assertEquals(55.6761, event.location.latitude, 1e-6);
        // 3600000 ms is a raw offset of one hour.
        assertEquals(3600000, event.getTimeZone().getRawOffset());
        assertEquals(100, event.settings.searchRecords);
        assertTrue(event.settings.containsSearch);
        ClassResults halfMarathon = event.findClass("HM");
        assertEquals(21097, halfMarathon.length);
        assertEquals(4, halfMarathon.categories.size());
        // The index-1 category is the second in the list, whose minimum age is 40.
        assertEquals(40, halfMarathon.categories.get(1).minAge);
        assertEquals(10000, halfMarathon.findSplitTime("10K").length);
        assertEquals(3, halfMarathon.findSegment("S1").route.points.size());
        // The segment length of 10000 matches the 10K split time's length above.
        assertEquals(10000, halfMarathon.findSegment("S1").getLength());
        assertEquals(5000, halfMarathon.findSegment("S1").gpsData.annotations.get(0).index);
        assertEquals("Results", event.section.rows.get(0).title);
        assertEquals(3, event.configurations.leaderboardCells.size());
        assertEquals(5, event.configurations.leaderboardCells.get(0).gravity);
    }

    @Test
    public void searchByNamePartListsTheMatchingParticipants() {
        EventData event = eventInfo(1001, "5001");
        // Whatever loadInBackground returns is cast to a list of results.
        List<ResultEntry> found = (List<ResultEntry>) new SearchLoader(activity, "sen", event, false).loadInBackground();

        // The expected list fixes both which participants match "sen" and the order the server
        // returns them in.
        assertEquals(List.of("Peter Andersen", "Mette Hansen", "Anders Jensen", "Sofie Larsen", "Lars Nielsen", "Karin Olsen", "Jens Petersen"),
                names(found));
        // Index 2 is the third name in the list above, the one whose bib is 101.
        ResultEntry jensen = found.get(2);
        assertEquals("101", jensen.bib);
        assertEquals("HM", jensen.distanceId);
        assertEquals(1, jensen.result.overallRank);
        assertEquals(4020, jensen.result.finishTime);
        assertEquals(3, jensen.result.getStatus());
        assertEquals(4, jensen.result.laps.size());
        assertEquals(10000, jensen.result.laps.get(1).distance);
        assertEquals(1900, jensen.result.laps.get(1).elapsedTime);
        assertEquals("S1", jensen.result.laps.get(1).group);
        assertEquals(1, jensen.tags.size());
        // The last participant found has one lap fewer than the four checked above.
        assertEquals(3, found.get(6).result.laps.size());
    }

    @Test
    public void resultsInfoByRegistrationIdHidesPrivateResultsWithoutThePin() {
        EventData event = eventInfo(1001, "5001");

        // Asks for two registration ids without a PIN, and only one of them comes back.
        RaceSession open = new ParticipantResultsLoader(activity, event, "search_onregid=5002,5010", null).loadInBackground();
        assertEquals(List.of("Mette Hansen"), names(open.riders));
        // With the PIN, the same request also returns the second participant, the one whose
        // results were held back.
        RaceSession withPin = new ParticipantResultsLoader(activity, event, "search_onregid=5002,5010", "4321").loadInBackground();
        assertEquals(List.of("Mette Hansen", "Ole Holm"), names(withPin.riders));
        assertEquals(Boolean.FALSE, withPin.riders.get(1).flagN);
    }

    @Test
    public void standingsListTheParticipantsInRankOrder() throws Exception {
        String base = new Settings().getApiUrl() + "&eventid=1001&distance=HM";

        List<ResultEntry> women = standings(base + "&method=lateststandings&sex=W&records=3");
        assertEquals(List.of("Mette Hansen", "Anna Berg", "Karin Olsen"), names(women));
        // Positions are ranks within the filtered list (1 to 3), while the second entry's
        // overallRank is 6 and its genderRank is 2.
        assertEquals(List.of(1, 2, 3), List.of(women.get(0).result.position, women.get(1).result.position, women.get(2).result.position));
        assertEquals(6, women.get(1).result.overallRank);
        assertEquals(2, women.get(1).result.genderRank);

        // Ranking at the 15K timing point puts a different participant first than the women's
        // standings do.
        List<ResultEntry> at15k = standings(base + "&method=timingpointstandings&time=15K");
        assertEquals("Anders Jensen", at15k.get(0).getFullName());
        assertEquals("Jens Petersen", at15k.get(at15k.size() - 1).getFullName());
    }

    private List<ResultEntry> standings(String url) throws Exception {
        XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        // Each call loads the event info from the server again, because the parser needs the event
        // model.
        RaceResultsParser parser = new RaceResultsParser(eventInfo(1001, "5001"));
        reader.setContentHandler(parser);
        reader.parse(new InputSource(new URL(url).openStream()));
        return parser.getCompetitors(false);
    }

    @Test
    public void eventLoaderFindsTheTrackerScheduleOfAnEventByItsShortTitle() {
        // The event is found by its short title and the tracker id "T-3", and the result is cast
        // to a ScheduleInfo.
        EventLoader loader = new EventLoader(activity, "Night Run", "T-3", new Settings().getApiUrl());
        ScheduleInfo schedule = (ScheduleInfo) loader.loadInBackground();

        assertEquals(1002, schedule.info.eventId);
        assertEquals("T-3", schedule.trackerId);
        assertEquals("Rasmus", schedule.detail.firstName);
        assertEquals("A", schedule.detail.startGroup);
        assertEquals(30, schedule.startTime);
        assertNotNull(schedule.calendar);
    }

    @Test
    public void aFailingRequestGivesNoResultsAndTheThirdFailureAnAlert() {
        EventData unknown = eventInfo(1001, "5001");
        // The real event model is reused with an id the server does not know, so every request for
        // it fails.
        unknown.eventId = 9999;
        ParticipantResultsLoader loader = new ParticipantResultsLoader(activity, unknown, "search_onregid=5002", null);

        // The first two failures return null and show no dialog.
        assertNull(loader.loadInBackground());
        assertNull(loader.loadInBackground());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(loader.loadInBackground());
        // The third failure is the one that shows an alert.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A failed search gives an empty list, not null.
        assertEquals(List.of(), new SearchLoader(activity, "sen", unknown, false).loadInBackground());
    }

    /**
     * The mode number chosen by the caller decides what the parser builds. The tests read mode 0
     * and mode 3 through `current`, and mode 1 through `result`.
     */
    private static MultiModeParser readRecords(int mode, String params) throws Exception {
        XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        MultiModeParser parser = new MultiModeParser(mode);
        reader.setContentHandler(parser);
        reader.parse(new InputSource(new URL(new Settings().getApiUrl() + params).openStream()));
        return parser;
    }

    @Test
    public void recordListsAreReadPerMode() throws Exception {
        // In mode 0 the home page is read into a RecordGroup.
        RecordGroup home = (RecordGroup) readRecords(0, "&method=apphomepage&eventid=1001&onregid=5001").current;
        assertEquals("ENTRY", home.entries.get(0).type);
        assertEquals("Well done, Anders!", home.entries.get(0).line1);
        assertEquals(28, home.entries.get(0).size1);

        // In mode 1 the results history is read into a list of ItemRecords.
        List<ItemRecord> history = (List<ItemRecord>) readRecords(1, "&method=resultshistory&resultshistory=true&identityid=M-100").result;
        assertEquals(1, history.size());
        assertEquals(1001, history.get(0).eventId);
        assertEquals(5001, history.get(0).registrationId);
        assertEquals(4020, history.get(0).time);
        assertNotNull(history.get(0).date);

        // In mode 3 the video streams are read into a PhotoList.
        PhotoList streams = (PhotoList) readRecords(3, "&method=videostreams&eventid=1002").current;
        assertEquals(List.of("Finish line", "Harbour camera"), List.of(streams.items.get(0).title, streams.items.get(1).title));
    }
}
