/*
 * Checks that DefaultStartupTask registers nothing and, on initialize, hands a single LayoutInfo
 * with no items to its callback, and that ProtocolConstants.stringMessagePair pairs string keys
 * with message values using the default SchemaRegistry.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class StartupAndProtocolTest {
    @Test
    public void initializeHandsEmptyLayoutInfoAndRegisterNothing() {
        List<Object> results = new ArrayList<>();
        DefaultStartupTask task = new DefaultStartupTask();
        task.register(results::add);
        assertTrue(results.isEmpty());
        // Null arguments are accepted here, and the callback still receives exactly one result.
        task.initialize(null, null, results::add);
        assertEquals(1, results.size());
        assertTrue(((LayoutInfo) results.get(0)).items.isEmpty());
    }

    @Test
    public void protocolHoldsStringToMessageSpec() {
        MessageChannelSpec spec = ProtocolConstants.stringMessagePair;
        assertEquals(BasicType.STRING, spec.keyType);
        assertEquals(BasicType.MESSAGE, spec.valueType);
        assertSame(SchemaRegistry.getDefault(), spec.registry);
    }
}
