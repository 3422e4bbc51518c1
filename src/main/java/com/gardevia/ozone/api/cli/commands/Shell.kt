/*
 * Runs an interactive shell that reads lines with JLine and runs each one as a command. It first
 * checks the connection settings, then builds a coloured prompt and an airline `Cli` over a fixed
 * set of command classes. It also sets up a line reader with persistent history and tab
 * completion. Each non-blank line is split into arguments and parsed into a command. That command
 * gets this shell's client if it is an `OzoneCommand` and then runs; any exception is printed and
 * the loop reads the next line.
 */
package com.gardevia.ozone.api.cli.commands

import com.github.rvesse.airline.Cli
import com.github.rvesse.airline.annotations.Command
import com.github.rvesse.airline.help.Help
import java.net.URL
import java.nio.file.Paths
import kotlin.concurrent.thread
import org.jline.reader.Candidate
import org.jline.reader.Completer
import org.jline.reader.LineReader
import org.jline.reader.LineReaderBuilder
import org.jline.reader.ParsedLine
import org.jline.reader.impl.completer.AggregateCompleter
import org.jline.reader.impl.completer.FileNameCompleter
import org.jline.reader.impl.history.DefaultHistory
import org.jline.utils.AttributedStringBuilder
import org.jline.utils.AttributedStyle

@Command(name = "shell", description = "Launch a shell")
class Shell : OzoneCommand() {
    /**
     * Double-quoted text is group 1, single-quoted text is group 2, and anything else is a run of
     * non-whitespace; for example, `import "a b" 'c d' e` yields the arguments `import`, `a b`, `c
     * d` and `e`.
     */
    private val shellArgsRegex = Regex("\"([^\"]*)\"|'([^']*)'|(\\S+)")

    override fun execute() {
        // All three settings must be non-blank; otherwise help is shown and the exception stops
        // the shell from starting.
        if (url.isBlank() || username.isBlank() || password.isBlank()) {
            helpOption.showHelp()
            throw IllegalStateException()
        }

        // The prompt shows the username in bold bright red and the URL's host in bold bright
        // green; `URL(url)` throws if `url` cannot be parsed as a URL.
        val prompt = AttributedStringBuilder()
                .style(AttributedStyle.BOLD.foreground(AttributedStyle.BRIGHT + AttributedStyle.RED))
                .append(username)
                .style(AttributedStyle.DEFAULT)
                .append(" on ")
                .style(AttributedStyle.BOLD.foreground(AttributedStyle.BRIGHT + AttributedStyle.GREEN))
                .append(URL(url).host)
                .style(AttributedStyle.DEFAULT)
                .append("> ")


        // `Help` runs when a line names no command, and this command list is also what
        // `CommandCompleter` offers.
        val builder = Cli.builder<Runnable>("oz")
                .withDescription("Ozone cli")
                .withDefaultCommand(Help::class.java)
                .withDefaultRestrictions()
                .withCommands(
                        Help::class.java,
                        GenerateModels::class.java,
                        Stats::class.java,
                        ListItems::class.java,
                        Describe::class.java,
                        Types::class.java,
                        Export::class.java,
                        Import::class.java,
                        SyncTypes::class.java,
                        Populate::class.java,
                        Exit::class.java,
                        Logs::class.java
                )

        // Abbreviation lets any unique prefix of a command or option name select it.
        builder.withParser()
                .withDefaultCommandFactory()
                .withDefaultOptionParsers()
                .withOptionAbbreviation()
                .withCommandAbbreviation()


        val cli = builder.build()

        val history = DefaultHistory()

        // History is kept in `.oz_history` under the user's home directory, and Tab offers both
        // command names and file names.
        val lineReader = LineReaderBuilder.builder()
                .variable(LineReader.HISTORY_FILE, Paths.get(System.getProperty("user.home"), ".oz_history"))
                .history(history)
                .completer(AggregateCompleter(CommandCompleter(cli), FileNameCompleter()))
                .terminal(terminal)
                .build()

        // The thread is created unstarted because the runtime starts it during JVM shutdown, which
        // is when the history gets written to its file.
        Runtime.getRuntime().addShutdownHook(thread(start = false) {
            history.save()
        })

        while (true) {
            val line = lineReader.readLine(prompt.toAnsi(terminal))
            if (line.isNotBlank()) {
                try {
                    // Quoted arguments keep their spaces, without the quotes
                    val argsList = shellArgsRegex.findAll(line)
                            .map { it.groups[1]?.value ?: it.groups[2]?.value ?: it.value }
                            .toList().toTypedArray()

                    // `parse` returns a fresh command instance, so the shell's client is passed to
                    // it before `run`.
                    cli.parse(*argsList)
                            .apply {
                                if(this is OzoneCommand) {
                                    client = this@Shell.client
                                }
                                run()
                            }
                    println()
                } catch (e: Exception) {
                    // Errors from a command are printed and the shell keeps running. Exceptions
                    // without a message are printed by their class name.
                    val message = e.message
                    System.err.println(message ?: e.toString())
                }
            }
        }
    }

    /**
     * Completes only the first word on the line: it offers every default-group command whose name
     * starts with that word and shows the command's description. The final `true` marks each
     * candidate as complete, so JLine appends a space after it.
     */
    class CommandCompleter(val cli: Cli<Runnable>) : Completer {
        override fun complete(reader: LineReader?, line: ParsedLine, candidates: MutableList<Candidate>) {
            if (line.words().size == 1) {
                val commands = cli.metadata.defaultGroupCommands
                val matching = commands.filter { it.name.startsWith(line.word()) }
                candidates.addAll(matching.map { Candidate(it.name, it.name, null, it.description, null, null, true) })
            }
        }
    }
}
