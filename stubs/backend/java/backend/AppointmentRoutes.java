/*
 * Registers BackendServer handlers for service appointments, test drives and video-chat calls and
 * appointments. Free slots are built from the days and times in the data files, leaving out any
 * slot whose key (location or channel, date and time joined by spaces, plus the make for test
 * drives) is already in the store. Each booking handler recomputes those slots and stores the
 * request body only when the asked slot is still among them. A call gets a session id only when
 * its channel is open and has more than zero agents.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the backend's appointment endpoints: service appointments, test drives and video
 * chat appointments and calls. Garages, services, forms, opening times and video chat channels
 * come from the data files under stubs/backend/data; the free slots of the next days are computed
 * from them. Bookings are kept in the store ("appointments", "testdrives", "videochat-appointments",
 * call sessions in "videochat-sessions"), and a booked slot is no longer free.
 */
final class AppointmentRoutes {

    static final String SERVICE = "/api/2.0/appointments/";
    static final String TESTDRIVE = "/v2/testdriveAppointment/";
    static final String VIDEOCHAT = "/api/3.0/videochatmobilapp/";
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd.MM.yyyy");

    private AppointmentRoutes() {
    }

    static void register() {
        BackendServer.route("POST", SERVICE + "requiredfields", r -> BackendServer.Answer.ok(
                missingFields(data(SERVICE + "requiredfields"), profile(text(r.json(), "hash")), text(r.json(), "VehicleID"))));
        BackendServer.route("POST", SERVICE + "operations", r -> BackendServer.file(SERVICE + "operations/" + text(r.json(), "LocationID")));
        BackendServer.route("POST", SERVICE + "extrafields", r -> BackendServer.file(SERVICE + "extrafields/" + text(r.json(), "groupid")));
        BackendServer.route("POST", SERVICE + "dates", r -> BackendServer.Answer.ok(serviceSlots(r.json())));
        BackendServer.route("POST", SERVICE + "booking", AppointmentRoutes::bookService);

        BackendServer.route("GET", TESTDRIVE + "requiredFields", r -> {
            JsonObject answer = new JsonObject();
            answer.add("fields", missingFields(data(TESTDRIVE + "requiredFields").getAsJsonObject("fields"), profile(r.query.get("hash")), null));
            return BackendServer.Answer.ok(answer);
        });
        BackendServer.route("POST", TESTDRIVE + "getappointments", r -> BackendServer.Answer.ok(testdriveSlots(r.json())));
        BackendServer.route("POST", TESTDRIVE + "addappointment", AppointmentRoutes::bookTestdrive);

        BackendServer.route("GET", VIDEOCHAT + "channelsforwidget", r -> BackendServer.file(VIDEOCHAT + "channelsforwidget/" + r.query.get("widgetid")));
        BackendServer.route("POST", VIDEOCHAT + "startappsession", AppointmentRoutes::startCall);
        BackendServer.route("POST", VIDEOCHAT + "appgetappointments", r -> BackendServer.Answer.ok(videochatSlots(r.json())));
        BackendServer.route("POST", VIDEOCHAT + "appaddappointment", AppointmentRoutes::bookVideochat);
    }

    //region service appointments

    /** Free slots of the garage from the check-in day on: days × times of dates.json less bookings. */
    static JsonObject serviceSlots(JsonObject body) throws IOException {
        String location = text(body, "LocationID");
        JsonObject hours = openingHours(data(SERVICE + "dates"), location);
        JsonArray days = new JsonArray();
        LocalDate start = startDay(body);
        for (int d = 0; d < hours.get("days").getAsInt(); d++) {
            LocalDate day = start.plusDays(d);
            JsonArray slots = new JsonArray();
            for (JsonElement time : hours.getAsJsonArray("times")) {
                if (!BackendServer.store("appointments").containsKey(location + " " + day + " " + time.getAsString())) {
                    JsonObject model = new JsonObject();
                    model.addProperty("date", day.toString());
                    model.addProperty("time", time.getAsString());
                    JsonObject slot = new JsonObject();
                    slot.addProperty("title", time.getAsString());
                    slot.add("model", model);
                    slots.add(slot);
                }
            }
            addDay(days, day, slots);
        }
        JsonObject answer = new JsonObject();
        answer.add("items", days);
        return answer;
    }

    static BackendServer.Answer bookService(BackendServer.Request request) throws IOException {
        JsonObject body = request.json();
        JsonObject model = object(body, "model");
        String location = text(body, "LocationID");
        String key = location + " " + text(model, "date") + " " + text(model, "time");
        if (!isFree(serviceSlots(body), model)) {
            return booked(false);
        }
        BackendServer.store("appointments").put(key, body);
        JsonObject summary = section("Ihr Termin");
        row(summary, "Werkstatt", locationTitle(location));
        row(summary, "Termin", LocalDate.parse(text(model, "date")).format(DAY) + " " + text(model, "time"));
        JsonObject operations = data(SERVICE + "operations/" + location);
        for (JsonElement id : body.getAsJsonArray("Operations")) {
            row(summary, "Leistung", operationName(operations, id.getAsString()));
        }
        if (!text(body, "note").isEmpty()) {
            row(summary, "Anmerkung", text(body, "note"));
        }
        return booked(true, summary);
    }

    static boolean isFree(JsonObject slots, JsonObject model) {
        for (JsonElement day : slots.getAsJsonArray("items")) {
            for (JsonElement slot : day.getAsJsonObject().getAsJsonArray("sectionItems")) {
                if (slot.getAsJsonObject().get("model").equals(model)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String locationTitle(String id) throws IOException {
        for (Map.Entry<String, JsonElement> make : data(SERVICE + "locations").getAsJsonObject("appointmentmakes").getAsJsonObject("items").entrySet()) {
            for (JsonElement location : make.getValue().getAsJsonArray()) {
                if (id.equals(text(location.getAsJsonObject(), "id"))) {
                    return text(location.getAsJsonObject(), "title");
                }
            }
        }
        return id;
    }

    static String operationName(JsonObject operations, String id) {
        for (JsonElement group : operations.getAsJsonArray("items")) {
            for (JsonElement operation : group.getAsJsonObject().getAsJsonArray("operationList")) {
                if (id.equals(text(operation.getAsJsonObject(), "id"))) {
                    return text(operation.getAsJsonObject(), "name");
                }
            }
        }
        return id;
    }

    //endregion

    //region test drives

    /** Free test drive slots of the location for the chosen model, with the make object sent. */
    static JsonObject testdriveSlots(JsonObject body) throws IOException {
        String location = text(body, "locationid");
        JsonObject make = object(body, "make");
        JsonObject hours = openingHours(data(TESTDRIVE + "getappointments"), location);
        int minutes = hours.get("duration").getAsInt();
        JsonArray days = new JsonArray();
        LocalDate start = LocalDate.now().plusDays(1);
        for (int d = 0; d < hours.get("days").getAsInt(); d++) {
            LocalDate day = start.plusDays(d);
            JsonArray slots = new JsonArray();
            for (JsonElement time : hours.getAsJsonArray("times")) {
                LocalTime from = LocalTime.parse(time.getAsString());
                String checkIn = day + " " + from;
                if (!BackendServer.store("testdrives").containsKey(location + " " + text(make, "value") + " " + checkIn)) {
                    JsonObject slot = new JsonObject();
                    slot.addProperty("title", from + " - " + from.plusMinutes(minutes));
                    slot.addProperty("checkInTime_", day.format(DAY) + " " + from);
                    slot.addProperty("checkInTime", checkIn);
                    slot.addProperty("checkOutTime", day + " " + from.plusMinutes(minutes));
                    slots.add(slot);
                }
            }
            addDay(days, day, slots);
        }
        JsonObject answer = new JsonObject();
        answer.add("items", days);
        answer.add("makeObj", make);
        return answer;
    }

    static BackendServer.Answer bookTestdrive(BackendServer.Request request) throws IOException {
        JsonObject body = request.json();
        JsonObject make = object(body, "make");
        String key = text(body, "locationid") + " " + text(make, "value") + " " + text(body, "checkInTime");
        boolean free = false;
        for (JsonElement day : testdriveSlots(body).getAsJsonArray("items")) {
            for (JsonElement slot : day.getAsJsonObject().getAsJsonArray("sectionItems")) {
                free |= text(slot.getAsJsonObject(), "checkInTime").equals(text(body, "checkInTime"));
            }
        }
        if (!free) {
            return booked(false);
        }
        body.addProperty("uid", request.query.get("uid"));
        BackendServer.store("testdrives").put(key, body);
        JsonObject summary = section("Ihre Probefahrt");
        row(summary, "Modell", text(make, "label"));
        row(summary, "Standort", locationTitle(text(body, "locationid")));
        row(summary, "Termin", text(body, "checkInTime_"));
        return booked(true, summary);
    }

    //endregion

    //region video chat

    /** A call session when the channel is open and has an agent, else the reason there is none. */
    static BackendServer.Answer startCall(BackendServer.Request request) throws IOException {
        JsonObject body = request.json();
        JsonObject channel = channel(body);
        JsonObject answer = new JsonObject();
        if (channel == null || !channel.get("open").getAsBoolean()) {
            answer.addProperty("reason", "NOT_OPEN");
        } else if (channel.get("agents").getAsInt() <= 0) {
            answer.addProperty("reason", "NO_USER_AVAILABLE");
        } else {
            String session = "session-" + UUID.randomUUID();
            answer.addProperty("tokSession", session);
            answer.addProperty("tokToken", "token-" + UUID.randomUUID());
            BackendServer.store("videochat-sessions").put(session, body);
        }
        return BackendServer.Answer.ok(answer);
    }

    /** The channel's free times of the next days ([{day, times}]), booked ones left out. */
    static JsonArray videochatSlots(JsonObject body) throws IOException {
        JsonObject channel = channel(body);
        JsonArray days = new JsonArray();
        for (int d = 0; channel != null && d < channel.get("days").getAsInt(); d++) {
            String day = LocalDate.now().plusDays(d + 1).toString();
            JsonArray times = new JsonArray();
            for (JsonElement time : channel.getAsJsonArray("times")) {
                if (!BackendServer.store("videochat-appointments").containsKey(text(body, "channel") + " " + day + " " + time.getAsString())) {
                    times.add(time);
                }
            }
            JsonObject appointment = new JsonObject();
            appointment.addProperty("day", day);
            appointment.add("times", times);
            days.add(appointment);
        }
        return days;
    }

    static BackendServer.Answer bookVideochat(BackendServer.Request request) throws IOException {
        JsonObject body = request.json();
        String key = text(body, "channel") + " " + text(body, "date") + " " + text(body, "time");
        for (JsonElement day : videochatSlots(body)) {
            if (text(day.getAsJsonObject(), "day").equals(text(body, "date"))
                    && day.getAsJsonObject().getAsJsonArray("times").contains(body.get("time"))) {
                BackendServer.store("videochat-appointments").put(key, body);
                JsonObject answer = new JsonObject();
                answer.addProperty("success", true);
                return BackendServer.Answer.ok(answer);
            }
        }
        return BackendServer.Answer.error(HttpURLConnection.HTTP_CONFLICT, "Dieser Termin ist leider nicht mehr frei.");
    }

    /** The channel of the request in its widget's channel list (data channelsforwidget/{widget}). */
    static JsonObject channel(JsonObject body) throws IOException {
        BackendServer.Answer answer = BackendServer.file(VIDEOCHAT + "channelsforwidget/" + text(body, "widget"));
        if (answer.status == HttpURLConnection.HTTP_OK) {
            for (JsonElement channel : JsonParser.parseString(answer.body).getAsJsonArray()) {
                if (text(channel.getAsJsonObject(), "channelid").equals(text(body, "channel"))) {
                    return channel.getAsJsonObject();
                }
            }
        }
        return null;
    }

    //endregion

    //region helpers

    /** The form's fields (sections by groupType) whose value the user's profile or vehicle lacks. */
    static JsonObject missingFields(JsonObject form, JsonObject profile, String vehicleId) {
        JsonObject missing = form.deepCopy();
        JsonObject vehicle = new JsonObject();
        if (profile.has("vehicles")) {
            for (JsonElement v : profile.getAsJsonArray("vehicles")) {
                if (text(v.getAsJsonObject(), "id").equals(vehicleId)) {
                    vehicle = v.getAsJsonObject();
                }
            }
        }
        JsonArray items = new JsonArray();
        for (JsonElement item : missing.getAsJsonArray("items")) {
            JsonObject source = "vehicleProfile".equals(text(item.getAsJsonObject(), "groupType")) ? vehicle : profile;
            JsonArray fields = new JsonArray();
            for (JsonElement field : item.getAsJsonObject().getAsJsonArray("sectionItems")) {
                if (text(source, text(field.getAsJsonObject(), "itemKey")).isEmpty()) {
                    fields.add(field);
                }
            }
            if (fields.size() > 0) {
                item.getAsJsonObject().add("sectionItems", fields);
                items.add(item);
            }
        }
        missing.add("items", items);
        return missing;
    }

    /** The stored profile of a user hash, else the seeded data/profile/{hash}.json, else empty. */
    static JsonObject profile(String hash) throws IOException {
        JsonElement stored = hash == null ? null : BackendServer.store("profile").get(hash);
        File seeded = new File(BackendServer.DATA, "profile/" + hash + ".json");
        if (stored != null) {
            return stored.getAsJsonObject();
        }
        return seeded.isFile() ? JsonParser.parseString(BackendServer.read(seeded)).getAsJsonObject() : new JsonObject();
    }

    /** The opening hours of a location ({days, times[, duration]}): its own entry or "default". */
    static JsonObject openingHours(JsonObject config, String location) {
        return config.has(location) ? config.getAsJsonObject(location) : config.getAsJsonObject("default");
    }

    /** The check-in day of the form ("checkInTime" or "checkInDate": a date or epoch millis), else tomorrow. */
    static LocalDate startDay(JsonObject form) {
        String value = text(form, "checkInTime").isEmpty() ? text(form, "checkInDate") : text(form, "checkInTime");
        String[] patterns = {"yyyy-MM-dd", "dd.MM.yyyy"};
        for (String pattern : patterns) {
            try {
                return LocalDate.parse(value.length() > 10 ? value.substring(0, 10) : value, DateTimeFormatter.ofPattern(pattern));
            } catch (RuntimeException e) {
                // next pattern
            }
        }
        try {
            return Instant.ofEpochMilli(Long.parseLong(value)).atZone(ZoneId.systemDefault()).toLocalDate();
        } catch (RuntimeException e) {
            return LocalDate.now().plusDays(1);
        }
    }

    static void addDay(JsonArray days, LocalDate day, JsonArray slots) {
        if (slots.size() > 0) {
            JsonObject item = new JsonObject();
            item.addProperty("title", day.format(DAY));
            item.add("sectionItems", slots);
            days.add(item);
        }
    }

    /** A summary section of a booking answer. */
    static JsonObject section(String title) {
        JsonObject section = new JsonObject();
        section.addProperty("title", title);
        section.add("sectionItems", new JsonArray());
        return section;
    }

    /** A read-only label row of a summary section. */
    static void row(JsonObject section, String label, String value) {
        JsonObject row = new JsonObject();
        row.addProperty("type", "SINGLELABEL");
        row.addProperty("itemKey", label.toLowerCase());
        row.addProperty("label", label);
        row.addProperty("value", value);
        section.getAsJsonArray("sectionItems").add(row);
    }

    /** A booking answer (RegisterAppointment): success with its summary, or the slot is taken. */
    static BackendServer.Answer booked(boolean success, JsonObject... summary) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", success ? "success" : "notavailable");
        answer.addProperty("successMsg", success ? "Ihr Termin ist gebucht." : "Dieser Termin ist leider nicht mehr frei.");
        JsonArray items = new JsonArray();
        for (JsonObject section : summary) {
            items.add(section);
        }
        answer.add("items", items);
        return BackendServer.Answer.ok(answer);
    }

    static JsonObject data(String path) throws IOException {
        BackendServer.Answer answer = BackendServer.file(path);
        return answer.status == HttpURLConnection.HTTP_OK ? JsonParser.parseString(answer.body).getAsJsonObject() : new JsonObject();
    }

    /** A member that is an object, else an empty one. */
    static JsonObject object(JsonObject json, String member) {
        return json.has(member) && json.get(member).isJsonObject() ? json.getAsJsonObject(member) : new JsonObject();
    }

    /** A member as text ("" when missing, null or not a value). */
    static String text(JsonObject json, String member) {
        return json != null && member != null && json.has(member) && json.get(member).isJsonPrimitive() ? json.get(member).getAsString() : "";
    }

    //endregion
}
