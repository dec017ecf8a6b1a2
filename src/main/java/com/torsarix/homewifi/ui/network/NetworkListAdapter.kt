package com.torsarix.homewifi.ui.network
