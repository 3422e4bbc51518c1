/*
 * Generates Kotlin or TypeScript model sources from every type definition fetched from the server.
 * It builds its own client from the command's url, username and password, and fetches the types as
 * the default principal. ModelGenerator then writes them under the output folder in a path built
 * from the package name. Include and exclude filters may not both be given.
 */
package com.gardevia.ozone.api.cli.commands

import com.github.rvesse.airline.annotations.Command
import com.github.rvesse.airline.annotations.Option
import com.gardevia.ozone.api.Ozone
import com.gardevia.ozone.api.OzoneProperties
import com.gardevia.ozone.api.client.impl.OzoneClientImpl
import com.gardevia.ozone.api.generators.Kotlin
import com.gardevia.ozone.api.generators.ModelGenerator
import com.gardevia.ozone.api.generators.TargetLanguage
import com.gardevia.ozone.api.generators.TypeScript
import java.nio.file.Paths
import org.gardevia.defiris.api.model.Item

@Command(name = "generate", description = "Generate models from Ozone type definitions")
class GenerateModels : OzoneCommand() {
    @Option(name = [ "-o", "--output" ])
    var output = "/tmp/ozone"

    @Option(name = [ "-pkg", "--package" ])
    var pkg =  Item::class.java.`package`.name

    @Option(name = [ "--include" ])
    var include: MutableSet<String> = HashSet()

    @Option(name = [ "--exclude" ])
    var exclude: MutableSet<String> = HashSet()

    @Option(description = "target language : kotlin or typescript",name = [ "--target" ])
    var target = Target.kotlin

    override fun execute() {
        log.info("Generating models from $url [user=$username password=****]")
        log.info("Package : $pkg")
        // Dots become path separators, so with the defaults the files go under
        // /tmp/ozone/org/gardevia/defiris/api/model.
        val outputFolder = Paths.get(output).resolve(pkg.replace('.', '/'))
        log.info("Output folder : ${outputFolder.toAbsolutePath()}")
        log.info("Include : $include")
        log.info("Exclude : $exclude")
        // require throws IllegalArgumentException only when both sets are non-empty.
        require (include.isEmpty() || exclude.isEmpty()) {
            "include and exclude parameters are mutually exclusive"
        }

        val typeClient = OzoneClientImpl(OzoneProperties().apply {
            host = this@GenerateModels.url
            username = this@GenerateModels.username
            password = this@GenerateModels.password
        }).typeClient()

        val types = Ozone.asDefaultPrincipal {
            typeClient.findAll()
        }
        val generator = ModelGenerator(target.targetLanguage)
        generator.generateModels(outputFolder, pkg, types, include, exclude)
        log.info("Done generating models")
    }

    /**
     * The constant names are lower-case so that the --target values kotlin and typescript match
     * them directly.
     */
    enum class Target(val targetLanguage: TargetLanguage) {
        kotlin(Kotlin()),
        typescript(TypeScript())
    }
}
