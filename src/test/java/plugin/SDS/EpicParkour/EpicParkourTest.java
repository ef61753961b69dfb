/*
 * Drives the EpicParkour plug-in end to end through StandInServer, whose act method takes one
 * scripted line per action (join, cmd, move, hold, block, sign, click and others). Each test
 * checks what that action prints and what the plug-in writes to config.yml. The output buffer is
 * shared, and enable and run empty it before each step, so every assertion sees only what its own
 * step printed. Before each test, start enables the plug-in in a fresh temporary folder and leaves
 * operator Steve with course a1 and ordinary player Bob online. saved reads keys straight from the
 * file on disk, so it proves a value was written rather than only held in memory.
 */
package plugin.SDS.EpicParkour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpsServer;

import standin.SpigotStandIn;
import standin.StandInServer;

// Each job through the stand-in server, as the start runs it
public class EpicParkourTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Collects everything the server prints; it is decoded as UTF-8 so the section signs of colour
	 * codes survive.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Replaced on each enable, so a test can restart the server and see what it reads back from
	 * disk.
	 */
	private StandInServer server;

	// Steve, an operator, has made a1 (Jump) where he joined: block 0 64 0
	@Before
	public void start() throws Exception {
		enable();
		// Bob joins without op, so he is the player refused in the permission checks.
		run("join Steve op", "cmd Steve epicparkour create a1 Jump", "join Bob");
	}

	// Starts the server anew and returns what enabling printed
	private String enable() throws Exception {
		out.reset();
		server = new StandInServer(folder.getRoot(), new PrintStream(out, true, "UTF-8"));
		// Holds only what construction printed: the enable message and the result of the version
		// check.
		return out.toString("UTF-8");
	}

	private String run(String... lines) {
		out.reset();
		// Lines run in order and their output accumulates, so an empty result means none of the
		// lines printed anything.
		for(String line : lines) server.act(line);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private File configFile() { return new File(folder.getRoot(), "plugins/EpicParkour/config.yml"); }

	/**
	 * Joins the value of path plus each key with single spaces. A missing key concatenates as the
	 * word null, so a wrong count still fails the assertion; for example, the two Settings keys
	 * give "ADVENTURE SURVIVAL".
	 */
	private String saved(String path, String... keys) {
		YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile());
		String values = "";
		for(String key : keys) values += " " + config.getString(path + key);
		return values.trim();
	}

	private String show(String player) { return run("show " + player); }

	@Test
	public void enableWritesDefaultsAndStopDisables() throws Exception {
		// Enabling has already written these settings to disk.
		assertEquals("ADVENTURE SURVIVAL", saved("Settings.", "Parkour_Gamemode", "Gamemode_After_Parkour"));
		assertEquals("[console] §cEpicParkour disabled!\n", run("stop"));
		// With EnableDisableColour false, the enable message comes without its colour code.
		Files.write(configFile().toPath(), "Settings:\n  EnableDisableColour: false\n".getBytes());
		assertTrue(enable().startsWith("[console] EpicParkour enabled!\n"));
	}

	@Test
	public void versionCheckWithNoAnswer() throws Exception {
		// No version server is running here, so the check gets no answer and the failure is
		// printed after the enable message.
		assertEquals("[console] §aEpicParkour enabled!\n[console] §cCould not make the connection to SpigotMC.org\n", enable());
	}

	@Test
	public void operatorsAreToldOfANewVersion() throws Exception {
		File versions = folder.newFile();
		Files.write(versions.toPath(), "60977=Alpha 1.0.2\n".getBytes());
		HttpsServer spigot = SpigotStandIn.start(versions);
		try {
			String notice = "§cA new version is available for EpicParkour! You can download it at https://www.spigotmc.org/resources/epic-parkour.60977/\n";
			// Carl is not an operator, so his join prints nothing even though a newer version is
			// listed.
			assertEquals("", run("join Carl"));
			// An operator's join triggers the check, and the notice goes both to the console and
			// to Steve.
			assertEquals("[console] " + notice + "[Steve] " + notice, run("join Steve op"));
			Files.write(versions.toPath(), "60977=Alpha 1.0.1\n".getBytes());
			assertEquals("", run("join Steve"));
			Files.write(versions.toPath(), "1=Alpha 2\n".getBytes());
			// An id the file does not list gets a 404 from SpigotStandIn, which the plug-in
			// reports as a failed connection.
			assertEquals("[console] §cCould not make the connection to SpigotMC.org\n", run("join Steve"));
		} finally {
			// Frees port 443 so that a later test can start its own server.
			spigot.stop(0);
		}
	}

	@Test
	public void usage() {
		assertEquals("[Steve] §cUsage: /epicparkour [create],[list],[delete],[set],[join],[leave]..\n", run("cmd Steve epicparkour"));
		// An unknown subcommand prints the help line without the Usage prefix or colour.
		assertEquals("[Steve] /epicparkour [create],[list],[delete],[set],[join],[leave]\n", run("cmd Steve epicparkour fly"));
	}

	@Test
	public void createSavesTheStartAtOnce() {
		run("move Steve 3.7 70 -2.2 -90.6 10.4", "cmd Steve epicparkour create b2 Tower");
		// Coordinates are stored as whole blocks: 3.7 becomes 3 and -2.2 becomes -3. Yaw -90.6
		// becomes -91 and pitch 10.4 becomes 10, so the angles are not cut toward zero.
		assertEquals("Tower world 3 70 -3 10 -91", saved("Storage.Parkours.b2.", "Name", "World", "Start.X", "Start.Y", "Start.Z", "Start.Pitch", "Start.Yaw"));
		assertEquals("[console] §cOnly players can create a parkour!\n", run("cmd console epicparkour create c3 Hop"));
		assertEquals("[Bob] You don't have enough permissions to do that!\n", run("cmd Bob epicparkour create c3 Hop"));
		assertEquals("[Steve] §cUsage: /epicparkour create [id] [name]\n", run("cmd Steve epicparkour create c3"));
		// An existing id is refused even when a different name is given.
		assertEquals("[Steve] §cThat parkour already exists!\n", run("cmd Steve epicparkour create a1 Hop"));
	}

	@Test
	public void deleteRemovesTheWholeCourse() {
		assertEquals("[Bob] You don't have enough permissions to do that!\n", run("cmd Bob epicparkour delete a1"));
		// remove is accepted as another name for delete, and the console is allowed to delete.
		assertEquals("[console] §6Succesfully deleted a1\n", run("cmd console epicparkour remove a1"));
		// The whole section under the id is gone from the file, not just its fields.
		assertNull(YamlConfiguration.loadConfiguration(configFile()).get("Storage.Parkours.a1"));
		assertEquals("[console] §cThat parkour doesn't exist!\n", run("cmd console epicparkour delete a1"));
	}

	@Test
	public void setNameStartAndEnd() {
		run("cmd Steve epicparkour set a1 name Leap", "move Steve 5.5 65 -5.5 45 0 nether", "cmd Steve epicparkour set a1 start", "cmd Steve epicparkour set a1 end");
		// Moving to 5.5 65 -5.5 in the nether gives both start and end the block 5 65 -6. The
		// world follows the player, and the move's yaw 45 and pitch 0 are saved as the start's
		// angles.
		assertEquals("Leap nether 5 65 -6 0 45 5 65 -6", saved("Storage.Parkours.a1.", "Name", "World", "Start.X", "Start.Y", "Start.Z", "Start.Pitch", "Start.Yaw", "End.X", "End.Y", "End.Z"));
		assertEquals("[Steve] §cThat parkour doesn't exist!\n", run("cmd Steve epicparkour set b2 end"));
		assertEquals("[Steve] §cUsage: /epicparkour set [id] [name],[start],[end],[reward]\n", run("cmd Steve epicparkour set a1"));
		assertEquals("[Steve] §cUsage: /epicparkour set [id] name 'name'\n", run("cmd Steve epicparkour set a1 name"));
		// Without permission, Bob gets the general help line rather than a permission message.
		assertEquals("[Bob] /epicparkour [create],[list],[delete],[set],[join],[leave]\n", run("cmd Bob epicparkour set a1 name Hop"));
	}

	@Test
	public void setReward() {
		String[] keys = {"Reward.type", "Reward.item", "Reward.quantity"};
		// handitem copies the type and amount of the held stack, here 16 arrows.
		run("hold Steve ARROW 16", "cmd Steve epicparkour set a1 reward handitem");
		assertEquals("item ARROW 16", saved("Storage.Parkours.a1.", keys));
		// The console may name the item in lower case; it is stored as DIAMOND.
		run("cmd console epicparkour set a1 reward diamond 5");
		assertEquals("item DIAMOND 5", saved("Storage.Parkours.a1.", keys));
		// Without a quantity, the amount is 1.
		run("cmd console epicparkour set a1 reward stone");
		assertEquals("item STONE 1", saved("Storage.Parkours.a1.", keys));
		assertEquals("[console] §cnothing is not a valid item!\n", run("cmd console epicparkour set a1 reward nothing"));
	}

	@Test
	public void joinLeaveAndList() {
		// Sets up state that joining must replace: away from the start, holding stone, damaged and
		// hungry.
		run("move Steve 9 70 9", "hold Steve STONE 1", "damage Steve 4", "hunger Steve 5");
		assertEquals("[Steve] §aJoined Jump!\n", run("cmd Steve epicparkour join a1"));
		// Joining teleports Steve to the start at 0 64 0, switches him to ADVENTURE, restores
		// health 20 and food 20, and empties the inventory.
		assertEquals("Steve in world at 0.0 64.0 0.0, yaw 0.0, pitch 0.0, ADVENTURE, health 20.0, food 20, hand ItemStack{AIR x 0}, inventory []\n", show("Steve"));
		assertEquals("[Steve] §cYou are already in a parkour!\n", run("cmd Steve epicparkour join a1"));
		assertEquals("[Bob] §cThat parkour doesn't exist!\n", run("cmd Bob epicparkour join b2"));
		assertEquals("[Steve] §aSuccesfully left the parkour\n", run("cmd Steve epicparkour leave"));
		// Leaving applies the after-parkour gamemode, which is SURVIVAL by default.
		assertTrue(show("Steve").contains(", SURVIVAL,"));
		assertEquals("[Steve] §cYou are not in a parkour!\n", run("cmd Steve epicparkour leave"));
		run("cmd Steve epicparkour create b2 Tower");
		// Courses are listed in creation order, each as "id (name), ", with a trailing separator.
		assertEquals("[console] §aa1 (Jump), §ab2 (Tower), \n", run("cmd console epicparkour list"));
	}

	@Test
	public void finishGivesTheReward() {
		run("move Steve 10.7 64 -2.2", "cmd Steve epicparkour set a1 end", "cmd Steve epicparkour set a1 reward diamond 5", "cmd Steve epicparkour join a1");
		// 10.2 64.5 -2.9 floors to block 10 64 -3, the same block as the end set at 10.7 64 -2.2,
		// and that counts as finishing.
		assertEquals("[Steve] §aYou finished Jump!\n", run("move Steve 10.2 64.5 -2.9"));
		// Finishing restores SURVIVAL, and the reward lands in the first free slot of the
		// inventory emptied on join, which is the hand.
		assertTrue(show("Steve").endsWith(", SURVIVAL, health 20.0, food 20, hand ItemStack{DIAMOND x 5}, inventory [ItemStack{DIAMOND x 5}]\n"));
		// Finishing also ended the course, so there is nothing left to leave.
		assertEquals("[Steve] §cYou are not in a parkour!\n", run("cmd Steve epicparkour leave"));
	}

	@Test
	public void checkpointsAndDeathBlocks() {
		// Blocks at y 63 lie under a player standing at y 64: gold at x 3, clay with data 14 at x
		// 6 and clay with data 1 at x 7.
		run("block 3 63 0 GOLD_BLOCK", "block 6 63 0 STAINED_CLAY 14", "block 7 63 0 STAINED_CLAY 1", "cmd Steve epicparkour join a1");
		// With no checkpoint yet, stepping over the clay with data 14 sends Steve back to the
		// start.
		assertEquals("[Steve] §cYou standed on a death block!\n", run("move Steve 6.5 64 0.5"));
		assertTrue(show("Steve").contains(" at 0.0 64.0 0.0,"));
		// Standing over gold sets the checkpoint from the player's own position and yaw 90.
		assertEquals("[Steve] §aSet checkpoint\n", run("move Steve 3.5 64 0.5 90 0"));
		// A second move within the same gold block sets nothing again, and clay with data 1 is
		// harmless, so both moves stay silent.
		assertEquals("", run("move Steve 3.2 64 0.8", "move Steve 7.5 64 0.5"));
		run("move Steve 6.5 64 0.5");
		// The death block now returns Steve to the checkpoint at its exact x 3.5, z 0.5 and yaw
		// 90, not to the block's corner.
		assertTrue(show("Steve").contains(" at 3.5 64.0 0.5, yaw 90.0,"));
	}

	@Test
	public void noDamageOrHungerInACourse() {
		run("cmd Steve epicparkour join a1", "damage Steve 5", "hunger Steve 3");
		// Damage and hunger have no effect while Steve is in a course.
		assertTrue(show("Steve").contains("health 20.0, food 20,"));
		run("cmd Steve epicparkour leave", "damage Steve 5", "hunger Steve 3");
		// After leaving they apply: health drops from 20 by 5 to 15, and food goes to 3, so hunger
		// sets the level rather than subtracting from it.
		assertTrue(show("Steve").contains("health 15.0, food 3,"));
	}

	@Test
	public void joinSigns() {
		// An operator who writes [EpicParkour] and an existing id gets a join sign.
		assertEquals("[Steve] §aSuccesfully created the sign!\n", run("sign Steve 1 64 1 [EpicParkour] a1"));
		// The EpicParkour.signs permission lets Bob make signs, but an unknown id is still
		// refused.
		assertEquals("[Bob] §czz does not exist!\n", run("perm Bob EpicParkour.signs", "sign Bob 2 64 1 [EpicParkour] zz"));
		// Carl has no permission, so his sign prints nothing, and clicking it or Bob's refused
		// sign does nothing.
		assertEquals("", run("join Carl", "sign Carl 3 64 1 [EpicParkour] a1", "click Carl 3 64 1", "click Carl 2 64 1"));
		// Clicking Steve's sign joins the course it names.
		assertEquals("[Carl] §aJoined Jump!\n", run("click Carl 1 64 1"));
	}
}
