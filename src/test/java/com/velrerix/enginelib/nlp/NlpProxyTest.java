/*
 * Covers NlpProxy in both directions and the GsonConverter that maps JSON to and from these
 * objects. One round sends text and a request id to the engine callback. It then sends three
 * results back (a full one, one with only an intent name, and a raw string) and checks the legacy
 * JSON the client gets. The other cases check that fromJson turns nested parameters into org.json
 * objects and arrays, and that toJson drops a field named messageMap.
 */
package com.velrerix.enginelib.nlp;

import static com.velrerix.enginelib.common.UConstant.NlpCode.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velrerix.enginelib.ClientApp;
import com.velrerix.enginelib.ipc.EventMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NlpProxyTest {

    @Test
    public void textReachesTheEngineAndItsResultGoesBackAsLegacyJson() throws Exception {
        List<String> calls = new ArrayList<>();
        // The callback only records the text and request id joined by a bar.
        NlpProxy proxy = NlpProxy.createMessenger((text, requestId) -> calls.add(text + "|" + requestId),
                ClientApp.mainHandler());
        ClientApp client = new ClientApp();

        client.send(new EventMessage.Builder().setEvent(EVENT_CALL_NLP)
                .setValueStr1("play jazz").setValueStr2("r1").build());
        // send has already idled the main looper, where the proxy's handler runs, so the call is
        // recorded by now.
        assertEquals(Collections.singletonList("play jazz|r1"), calls);

        UnderstandResult.Intent intent = new UnderstandResult.Intent();
        intent.name = "play_music";
        // The parameters mix a string, an explicit null, a nested object and a mixed array, so
        // each kind is checked in the JSON output.
        intent.parameters = new JSONObject("{\"genre\":\"jazz\",\"mood\":null,\"volume\":{\"level\":3},\"tags\":[\"a\",1]}");
        UnderstandResult.Fulfillment fulfillment = new UnderstandResult.Fulfillment();
        fulfillment.speech = "Playing jazz";
        UnderstandResult.Context context = new UnderstandResult.Context();
        context.name = "music";
        proxy.onNlpResult(intent, fulfillment, Collections.singletonList(context), "play jazz", "r1");
        UnderstandResult.Intent bare = new UnderstandResult.Intent();
        bare.name = "stop";
        // This result has a null fulfillment, null contexts, and an intent without parameters.
        proxy.onNlpResult(bare, null, null, "stop", "r2");
        // The string is already JSON; the test expects it to come back unchanged in valueStr1.
        proxy.onNlpResultStr("{\"raw\":true}", "r3");
        ClientApp.idle();

        // The replies arrive in the order of the three calls above.
        assertEquals(3, client.replies.size());
        EventMessage reply = client.replies.get(0);
        assertEquals(EVENT_CALLBACK_NLP, reply.event);
        assertEquals("r1", reply.valueStr2);
        JSONObject json = new JSONObject(reply.valueStr1);
        assertEquals("play_music", json.getJSONObject("intent").getString("name"));
        JSONObject parameters = json.getJSONObject("intent").getJSONObject("parameters");
        assertEquals("jazz", parameters.getString("genre"));
        // isNull is also true for a missing key, so this only checks that mood did not become some
        // other value.
        assertTrue(parameters.isNull("mood"));
        assertEquals(3, parameters.getJSONObject("volume").getInt("level"));
        assertEquals(1, parameters.getJSONArray("tags").getInt(1));
        assertEquals("Playing jazz", json.getJSONObject("fulfillment").getString("speech"));
        assertEquals("music", json.getJSONArray("contexts").getJSONObject(0).getString("name"));
        assertEquals("play jazz", json.getString("inputText"));
        // The engine never supplied a source, yet the test expects the NLP_SOURCE_THIRD_PARTY
        // constant in the JSON.
        assertEquals(NLP_SOURCE_THIRD_PARTY, json.getString("source"));

        assertEquals("r2", client.replies.get(1).valueStr2);
        JSONObject bareJson = new JSONObject(client.replies.get(1).valueStr1);
        assertEquals("stop", bareJson.getJSONObject("intent").getString("name"));
        // A null parameters object is left out of the JSON rather than written as null.
        assertFalse(bareJson.getJSONObject("intent").has("parameters"));

        assertEquals(EVENT_CALLBACK_NLP, client.replies.get(2).event);
        assertEquals("{\"raw\":true}", client.replies.get(2).valueStr1);
        assertEquals("r3", client.replies.get(2).valueStr2);
    }

    @Test
    public void fromJsonReadsNestedValuesAndNulls() {
        // The same integer appears at three depths: in parameters, in a nested object, and in an
        // array within an array. Each level of the conversion is therefore checked for how it
        // keeps numbers.
        String json = "{\"intent\":{\"name\":\"n\",\"parameters\":{\"s\":\"x\",\"none\":null,\"id\":16777217,"
                + "\"obj\":{\"k\":true,\"gone\":null,\"n\":16777217,\"inner\":{\"d\":2}},"
                + "\"arr\":[null,\"y\",{\"z\":1},[false,16777217]]}},"
                + "\"contexts\":[{\"name\":\"c\",\"parameters\":null}],\"source\":\"s\"}";
        // Builds the object without Builder, through the private constructor.
        LegacyUnderstandResult result = new GsonConverter().fromJson(json, LegacyUnderstandResult.class);

        JSONObject parameters = result.intent.parameters;
        assertEquals("x", parameters.optString("s"));
        // A null inside an object is dropped, so the key is absent.
        assertFalse(parameters.has("none"));
        // assertEquals with an int and an Object boxes the int. The value must therefore come back
        // as an Integer of the exact number; a Long or a Double would fail.
        assertEquals(16777217, parameters.opt("id"));
        JSONObject obj = parameters.optJSONObject("obj");
        assertTrue(obj.optBoolean("k"));
        assertFalse(obj.has("gone"));
        assertEquals(16777217, obj.opt("n"));
        assertEquals(2, obj.optJSONObject("inner").optInt("d"));
        JSONArray arr = parameters.optJSONArray("arr");
        assertEquals(4, arr.length());
        // Inside an array a null keeps its slot: the length stays 4 and index 0 is null.
        assertTrue(arr.isNull(0));
        assertEquals("y", arr.optString(1));
        assertEquals(1, arr.optJSONObject(2).optInt("z"));
        // The default is true, so a result of false proves that the stored false was read, not a
        // missing element.
        assertFalse(arr.optJSONArray(3).optBoolean(0, true));
        assertEquals(16777217, arr.optJSONArray(3).opt(1));
        // A null parameters in a context stays a Java null rather than an empty JSONObject.
        assertNull(result.contexts.get(0).parameters);
        assertEquals("s", result.source);
    }

    @Test
    public void toJsonLeavesOutMessageMap() throws Exception {
        // Bean is unrelated to any library type, so dropping the field can depend on its name
        // alone.
        JSONObject json = new JSONObject(new GsonConverter().toJson(new Bean()));
        assertEquals("kept", json.getString("text"));
        // text has the same type and is kept, so only the field named messageMap is excluded.
        assertFalse(json.has("messageMap"));
    }

    static class Bean {
        String text = "kept";
        String messageMap = "dropped";
    }
}
